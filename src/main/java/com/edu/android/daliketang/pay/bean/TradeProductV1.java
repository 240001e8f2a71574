/*
 * Holds one product entry: the spu and sku ids, a count and the promotions applied to it, mapped
 * to JSON by Gson and passed between components as a Parcelable. The Parcel constructor and
 * writeToParcel share one field order. The nested TradePromotionV1 list is written with
 * writeTypedList and rebuilt through TradePromotionV1.CREATOR, so the read and write orders of
 * both classes must stay in step.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TradeProductV1 implements Parcelable {
    @SerializedName("spu_id")
    private String spuId;

    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("count")
    private int count;

    @SerializedName("trade_promotion")
    private List<TradePromotionV1> promotion;

    /**
     * Stores the given list reference as is, so later changes to that list are visible through
     * getPromotion.
     */
    public TradeProductV1(String spuId, String skuId, int count, List<TradePromotionV1> promotion) {
        this.spuId = spuId;
        this.skuId = skuId;
        this.count = count;
        this.promotion = promotion;
    }

    public List<TradePromotionV1> getPromotion() {
        return promotion;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPromotion(List<TradePromotionV1> promotion) {
        this.promotion = promotion;
    }

    public TradeProductV1(Parcel in) {
        spuId = in.readString();
        skuId = in.readString();
        count = in.readInt();
        // A list written as null is read back as null, and an empty list is read back as an empty
        // list.
        promotion = in.createTypedArrayList(TradePromotionV1.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch handles the call, nothing is written here.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13429).isSupported) {
            return;
        }
        dest.writeString(spuId);
        dest.writeString(skuId);
        dest.writeInt(count);
        dest.writeTypedList(promotion);
    }

    /**
     * Rebuilds each product through the Parcel constructor unless a patch returns the instance
     * instead.
     */
    public static final Parcelable.Creator<TradeProductV1> CREATOR = new Parcelable.Creator<TradeProductV1>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TradeProductV1 createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13430);
            if (result.isSupported)
                return (TradeProductV1) result.result;
            return new TradeProductV1(in);
        }

        @Override
        public TradeProductV1[] newArray(int size) {
            return new TradeProductV1[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
}
