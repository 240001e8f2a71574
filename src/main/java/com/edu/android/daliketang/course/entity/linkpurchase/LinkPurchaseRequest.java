/*
 * Carries an activity id and an array of source ids as a request body. Gson names them activity_id
 * and source_banke_ids. In a Parcel they are held as a long followed by a string array, in the
 * same order for writing and reading.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LinkPurchaseRequest implements Parcelable {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("activity_id")
    private long activityId;

    @SerializedName("source_banke_ids")
    private String[] sourceBankeIds;

    /**
     * Keeps the caller's array itself, so later changes to that array show in this request.
     */
    public LinkPurchaseRequest(long activityId, String[] sourceBankeIds) {
        this.activityId = activityId;
        this.sourceBankeIds = sourceBankeIds;
    }

    public LinkPurchaseRequest(Parcel in) {
        activityId = in.readLong();
        // createStringArray returns null when a null array was written, so a null id array
        // survives a parcel round trip.
        sourceBankeIds = in.createStringArray();
    }

    public static final Creator<LinkPurchaseRequest> CREATOR = new Creator<LinkPurchaseRequest>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchaseRequest createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result replaces the request read
            // from the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4186);
            if (result.isSupported) {
                return (LinkPurchaseRequest) result.result;
            }
            return new LinkPurchaseRequest(in);
        }

        @Override
        public LinkPurchaseRequest[] newArray(int size) {
            return new LinkPurchaseRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4185).isSupported) {
            return;
        }
        dest.writeLong(activityId);
        // The array follows the long; reading must take them in that order.
        dest.writeStringArray(sourceBankeIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
