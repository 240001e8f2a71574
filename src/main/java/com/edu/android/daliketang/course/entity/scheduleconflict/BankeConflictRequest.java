/*
 * Builds the request body for a schedule-conflict check: a list of banke id strings that Gson
 * sends under the "banke_id_list" key. The same list can also be passed between Android components
 * as a Parcelable. PatchProxy.proxy is consulted before writing and before creating an instance
 * from a parcel.
 */
package com.edu.android.daliketang.course.entity.scheduleconflict;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BankeConflictRequest  implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("banke_id_list")
    private List<String> bankeIdList;

    /**
     * Keeps the given list reference as is, so later changes to that list show up in the request.
     */
    public BankeConflictRequest(List<String> bankeIdList) {
        this.bankeIdList = bankeIdList;
    }

    public BankeConflictRequest(Parcel in) {
        // createStringArrayList pairs with writeStringList, so a null list that was written reads
        // back as null and an empty list reads back as empty.
        bankeIdList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the proxy reports isSupported, nothing is written to the parcel.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4197).isSupported) {
            return;
        }
        dest.writeStringList(bankeIdList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BankeConflictRequest> CREATOR = new Parcelable.Creator<BankeConflictRequest>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BankeConflictRequest createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public BankeConflictRequest[] newArray(int size) {
            return newTypedArray(size);
        }

        public BankeConflictRequest readFromParcel(Parcel source) {
            // A supported proxy result is returned directly, and the Parcel constructor is
            // skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 4198);
            if (result.isSupported) {
                return (BankeConflictRequest) result.result;
            }
            return new BankeConflictRequest(source);
        }

        public BankeConflictRequest[] newTypedArray(int size) {
            return new BankeConflictRequest[size];
        }
    };
}
