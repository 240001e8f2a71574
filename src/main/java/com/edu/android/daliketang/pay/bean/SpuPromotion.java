/*
 * Describes a promotion tied to an SPU: an id, an int type, a name, an int discount price and a
 * long group id, which Gson maps from the promotion_*, discount_price and group_id keys. The
 * Parcel order differs from the declaration order: writeToParcel writes promotionId, groupId,
 * promotionType, promotionName, discountPrice, and SpuPromotion(Parcel) reads the same sequence.
 * CREATOR rebuilds instances through that constructor unless a patch returns one.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SpuPromotion implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("promotion_id")
    private String promotionId;
    @SerializedName("promotion_type")
    private int promotionType;
    @SerializedName("promotion_name")
    private String promotionName;
    @SerializedName("discount_price")
    private int discountPrice;
    /**
     * A long, unlike the int discountPrice, and it has a getter but no setter.
     */
    @SerializedName("group_id")
    private long groupId;

    public SpuPromotion() {
        // Gson builds through this constructor, so the ints and the long start at 0 and the
        // strings at null when their keys are missing.
        super();
    }

    /**
     * Parcel values carry no names, so this sequence must match writeToParcel exactly. Reading
     * groupId with readInt instead of readLong would misalign every field after it.
     */
    public SpuPromotion(Parcel in) {
        promotionId = in.readString();
        groupId = in.readLong();
        promotionType = in.readInt();
        promotionName = in.readString();
        discountPrice = in.readInt();
    }

    public static final Creator<SpuPromotion> CREATOR = new Creator<SpuPromotion>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SpuPromotion createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13423);
            if (result.isSupported) {
                return (SpuPromotion) result.result;
            } else {
                return new SpuPromotion(source);
            }
        }

        @Override
        public SpuPromotion[] newArray(int size) {
            return new SpuPromotion[size];
        }
    };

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

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public long getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        // Prints id, type, name and discountPrice; groupId is left out.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13421);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "SpuPromotion{" +
                    "promotionId='" + promotionId + '\'' +
                    ", promotionType=" + promotionType +
                    ", promotionName='" + promotionName + '\'' +
                    ", discountPrice=" + discountPrice +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result skips all five writes.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13422).isSupported) {
            return;
        }
        dest.writeString(promotionId);
        // Second in the sequence, before promotionType, as the constructor expects.
        dest.writeLong(groupId);
        dest.writeInt(promotionType);
        dest.writeString(promotionName);
        dest.writeInt(discountPrice);
    }
}
