/*
 * Wraps the dialog info returned by getAdDialog, parsed from the JSON key info. As a Parcelable it
 * can pass between Android components, and its only parcel payload is that AdDialogInfo.
 */
package com.edu.android.daliketang.course.provider.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.course.entity.AdDialogInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AdDialogResponse extends BaseResponse implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("info")
    private AdDialogInfo dialogInfo;

    public AdDialogInfo getDialogInfo() {
        return dialogInfo;
    }

    /**
     * Reads back only dialogInfo, matching writeToParcel, and passes AdDialogInfo's class loader
     * so the nested Parcelable can be rebuilt. Fields inherited from BaseResponse are not carried
     * and keep whatever its no-argument constructor sets.
     */
    public AdDialogResponse(Parcel parcel){
        dialogInfo = parcel.readParcelable(AdDialogInfo.class.getClassLoader());
    }

    public static final Creator<AdDialogResponse> CREATOR = new Creator<AdDialogResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AdDialogResponse parseParcel(Parcel parcel){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5420);
            if (result.isSupported) {
                return (AdDialogResponse) result.result;
            }
            return new AdDialogResponse(parcel);
        }

        public AdDialogResponse[] createArray(int size){
            return new AdDialogResponse[size];
        }

        @Override
        public AdDialogResponse createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }
        @Override
        public AdDialogResponse[] newArray(int size) {
            return createArray(size);
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When PatchProxy marks this call supported, the method returns before writing anything.
        // The same check in parseParcel lets PatchProxy's result replace a freshly read instance.
        if (PatchProxy.proxy(new Object[]{parcel, i}, this, changeQuickRedirect, false, 5419).isSupported) {
            return;
        }
        parcel.writeParcelable(dialogInfo, i);
    }
}
