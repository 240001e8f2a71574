/*
 * Describes a repurchase offer: a source SPU id, a group id, and a map from SPU id to a Long
 * amount that Gson reads from target_spu_amount. Only the two strings go through the Parcel,
 * sourceSpuId then groupId, so an instance rebuilt by CREATOR has spuIdDiscountMap null.
 * PromotionInfo nests it through writeParcelable and readParcelable.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class RepurchaseSpuInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("source_spu_id")
    private String sourceSpuId;
    /**
     * Keyed by SPU id string with Long values, so looking up an absent id returns null rather than
     * 0.
     */
    @SerializedName("target_spu_amount")
    private Map<String, Long> spuIdDiscountMap;
    @SerializedName("group_id")
    private String groupId;

    public RepurchaseSpuInfo() {
    }


    /**
     * Reads sourceSpuId then groupId, the order writeToParcel uses.
     */
    public RepurchaseSpuInfo(Parcel in) {
        sourceSpuId = in.readString();
        groupId = in.readString();
    }

    /**
     * The only setter for the Parcel fields; sourceSpuId has no setter and comes from Gson or the
     * Parcel.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public static final Creator<RepurchaseSpuInfo> CREATOR = new Creator<RepurchaseSpuInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RepurchaseSpuInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13415);
            if (result.isSupported) {
                return (RepurchaseSpuInfo) result.result;
            } else {
                return new RepurchaseSpuInfo(source);
            }
        }

        @Override
        public RepurchaseSpuInfo[] newArray(int size) {
            return new RepurchaseSpuInfo[size];
        }
    };

    public String getSourceSpuId() {
        return sourceSpuId;
    }

    public Map<String, Long> getSpuIdDiscountMap() {
        return spuIdDiscountMap;
    }

    public void setSpuIdDiscountMap(Map<String, Long> spuIdDiscountMap) {
        this.spuIdDiscountMap = spuIdDiscountMap;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13413);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Prints sourceSpuId and the map; groupId is not included.
            return "RepurchaseSpuInfo{" +
                    "sourceSpuId='" + sourceSpuId + '\'' +
                    ", spuIdDiscountMap=" + spuIdDiscountMap +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result skips both string writes.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13414).isSupported) {
            return;
        }
        dest.writeString(sourceSpuId);
        dest.writeString(groupId);
    }
}
