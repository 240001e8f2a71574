/*
 * Holds one promotion applied to a product: its id, group id, type code and amount, mapped to JSON
 * keys by Gson. It is sent between components as a Parcelable in the order id, group id, type,
 * amount.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TradePromotionV1 implements Parcelable {
    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("group_id")
    private String groupId;

    @SerializedName("promotion_type")
    private int promotionType;

    @SerializedName("amount")
    private int amount;

    /**
     * amount arrives as a long and is narrowed to int, which keeps only its low 32 bits: 5000L
     * stays 5000, while 4294967297L becomes 1.
     */
    public TradePromotionV1(String promotionId, String groupId, int type, long amount) {
        this.promotionId = promotionId;
        this.groupId = groupId;
        promotionType = type;
        this.amount = (int)amount;
    }

    /**
     * Reads the two strings and two ints in the order writeToParcel writes them. TradeProductV1
     * relies on this through CREATOR when it rebuilds its promotion list.
     */
    public TradePromotionV1(Parcel in) {
        promotionId = in.readString();
        groupId = in.readString();
        promotionType = in.readInt();
        amount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result replaces the writes below.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13431).isSupported) {
            return;
        }
        dest.writeString(promotionId);
        dest.writeString(groupId);
        dest.writeInt(promotionType);
        dest.writeInt(amount);
    }

    public static final Parcelable.Creator<TradePromotionV1> CREATOR = new Parcelable.Creator<TradePromotionV1>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TradePromotionV1 createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13432);
            if (result.isSupported)
                return (TradePromotionV1) result.result;
            return new TradePromotionV1(in);
        }

        @Override
        public TradePromotionV1[] newArray(int size) {
            return new TradePromotionV1[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
}
