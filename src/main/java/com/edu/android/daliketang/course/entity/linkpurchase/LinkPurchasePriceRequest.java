/*
 * Builds the body of a price query: an activity id plus two lists of string ids, named
 * target_banke_ids and last_banke_ids in JSON through the annotations. The request can also be
 * passed through a Parcel. There, activityId is written first and the two lists follow, and the
 * Parcel constructor reads them in that same order.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class LinkPurchasePriceRequest implements Parcelable {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("activity_id")
    private long activityId;

    @SerializedName("target_banke_ids")
    private List<String> targetBankeIds;

    @SerializedName("last_banke_ids")
    private List<String> lastBankeIds;

    /**
     * Stores the given lists by reference. Note that the argument order (target, last, activity
     * id) differs from the parcel order.
     */
    public LinkPurchasePriceRequest(List<String> targetBankeIds, List<String> lastBankeIds, long activityId) {
        this.targetBankeIds = targetBankeIds;
        this.lastBankeIds = lastBankeIds;
        this.activityId = activityId;
    }

    public LinkPurchasePriceRequest(Parcel in) {
        activityId = in.readLong();
        // createStringArrayList returns null if writeStringList was given null, so a null list
        // survives the round trip as null.
        targetBankeIds = in.createStringArrayList();
        lastBankeIds = in.createStringArrayList();
    }

    public static final Creator<LinkPurchasePriceRequest> CREATOR = new Creator<LinkPurchasePriceRequest>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchasePriceRequest createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result replaces the request read
            // from the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4182);
            if (result.isSupported) {
                return (LinkPurchasePriceRequest) result.result;
            }
            return new LinkPurchasePriceRequest(in);
        }

        @Override
        public LinkPurchasePriceRequest[] newArray(int size) {
            return new LinkPurchasePriceRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4181).isSupported) {
            return;
        }
        // The long comes first; the Parcel constructor depends on that to read the two string
        // lists that follow.
        dest.writeLong(activityId);
        dest.writeStringList(targetBankeIds);
        dest.writeStringList(lastBankeIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
