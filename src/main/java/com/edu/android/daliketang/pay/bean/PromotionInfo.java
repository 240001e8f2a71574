/*
 * Describes one promotion on an order: its id, int type, name, an optional RepurchaseSpuInfo and a
 * Coupon, which Gson maps from the promotion_* keys, repurchase_info and coupon_info.
 * writeToParcel writes the five fields in declaration order, and PromotionInfo(Parcel) reads them
 * back in the same order. The two nested objects go through writeParcelable, so each travels with
 * its class name. OrderPromotionInfo builds its list elements through this CREATOR.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PromotionInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("promotion_id")
    private String promotionId;
    @SerializedName("promotion_type")
    private int promotionType;
    @SerializedName("promotion_name")
    private String promotionName;
    @SerializedName("repurchase_info")
    private RepurchaseSpuInfo repurchaseInfo;

    @SerializedName("coupon_info")
    private Coupon couponInfo;

    public PromotionInfo() {
    }

    /**
     * The sequence id, type, name, repurchaseInfo, couponInfo must match writeToParcel. A nested
     * object written as null comes back null, and each is loaded with its own class's loader.
     */
    public PromotionInfo(Parcel in) {
        promotionId = in.readString();
        promotionType = in.readInt();
        promotionName = in.readString();
        repurchaseInfo = in.readParcelable(RepurchaseSpuInfo.class.getClassLoader());
        couponInfo = in.readParcelable(Coupon.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result skips every write below, leaving the Parcel to the patch.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13411).isSupported) {
            return;
        }
        dest.writeString(promotionId);
        dest.writeInt(promotionType);
        dest.writeString(promotionName);
        // writeParcelable stores the class name before the contents; readParcelable needs that
        // name to find RepurchaseSpuInfo.CREATOR.
        dest.writeParcelable(repurchaseInfo, flags);
        dest.writeParcelable(couponInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionInfo> CREATOR = new Creator<PromotionInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PromotionInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13412);
            if (result.isSupported) {
                return (PromotionInfo) result.result;
            } else {
                return new PromotionInfo(source);
            }
        }

        @Override
        public PromotionInfo[] newArray(int size) {
            return new PromotionInfo[size];
        }
    };

    /**
     * No setter exists; the value comes from Gson or from PromotionInfo(Parcel).
     */
    public Coupon getCouponInfo() {
        return couponInfo;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public RepurchaseSpuInfo getRepurchaseInfo() {
        return repurchaseInfo;
    }

    public void setRepurchaseInfo(RepurchaseSpuInfo repurchaseInfo) {
        this.repurchaseInfo = repurchaseInfo;
    }

    @Override
    public String toString() {
        // Prints every field except couponInfo, with repurchaseInfo shown through its own
        // toString.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13410);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "PromotionInfo{" +
                    "promotionId='" + promotionId + '\'' +
                    ", promotionType=" + promotionType +
                    ", promotionName='" + promotionName + '\'' +
                    ", repurchaseInfo=" + repurchaseInfo +
                    '}';
        }
    }
}
