/*
 * Carries an order's total discount as an int and the list of PromotionInfo entries behind it,
 * filled by Gson from total_discount_price and promotion. writeToParcel writes the int and then
 * the typed list. OrderPromotionInfo(Parcel) reads them in that order and builds each element
 * through PromotionInfo.CREATOR.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class OrderPromotionInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("total_discount_price")
    private int totalDiscountPrice;
    @SerializedName("promotion")
    private List<PromotionInfo> promotionInfos;

    public OrderPromotionInfo() {
    }

    /**
     * Field order must match writeToParcel. A list written as null returns null here, and an empty
     * one returns an empty list.
     */
    public OrderPromotionInfo(Parcel in) {
        totalDiscountPrice = in.readInt();
        promotionInfos = in.createTypedArrayList(PromotionInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result skips both writes below.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13404).isSupported) {
            return;
        }
        dest.writeInt(totalDiscountPrice);
        dest.writeTypedList(promotionInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable lookup point; createFromParcel returns the patch result when supported,
     * else a new OrderPromotionInfo(source).
     */
    public static final Creator<OrderPromotionInfo> CREATOR = new Creator<OrderPromotionInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public OrderPromotionInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13406);
            if (result.isSupported) {
                return (OrderPromotionInfo) result.result;
            } else {
                return new OrderPromotionInfo(source);
            }
        }

        @Override
        public OrderPromotionInfo[] newArray(int size) {
            // newArray(2) returns two null slots.
            return new OrderPromotionInfo[size];
        }
    };

    public int getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public void setTotalDiscountPrice(int totalDiscountPrice) {
        this.totalDiscountPrice = totalDiscountPrice;
    }

    public List<PromotionInfo> getPromotionInfos() {
        return promotionInfos;
    }

    public void setPromotionInfos(List<PromotionInfo> promotionInfos) {
        this.promotionInfos = promotionInfos;
    }

    @Override
    public String toString() {
        // Prints the total and the list, whose elements print through PromotionInfo.toString.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13405);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "OrderPromotionInfo{" +
                    "totalDiscountPrice=" + totalDiscountPrice +
                    ", promotionInfos=" + promotionInfos +
                    '}';
        }
    }
}
