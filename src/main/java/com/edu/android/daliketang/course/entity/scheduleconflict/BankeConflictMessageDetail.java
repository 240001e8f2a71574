/*
 * Holds a label and a message pair that is used inside schedule-conflict responses. Gson maps the
 * pair from the "label" and "message" keys. Android parcelling writes and reads both as strings,
 * label first and message second. Every parcel path first asks PatchProxy.proxy, and a supported
 * result short-circuits it.
 */
package com.edu.android.daliketang.course.entity.scheduleconflict;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BankeConflictMessageDetail implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("label")
    private String label;
    @SerializedName("message")
    private String message;

    /**
     * Reads label and then message, the same order writeToParcel uses. A null string that was
     * written comes back as null.
     */
    public BankeConflictMessageDetail(Parcel parcel) {
        this.label = parcel.readString();
        this.message = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the proxy reports isSupported, the method returns before writing anything.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4193).isSupported) {
            return;
        }
        dest.writeString(this.label);
        dest.writeString(this.message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return this.label;
    }

    public String getMessage() {
        return this.message;
    }

    public static final Creator<BankeConflictMessageDetail> CREATOR = new Creator<BankeConflictMessageDetail>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BankeConflictMessageDetail createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public BankeConflictMessageDetail[] newArray(int size) {
            return newTypedArray(size);
        }

        public BankeConflictMessageDetail readFromParcel(Parcel source) {
            // A supported proxy result is cast and returned instead of a new instance built from
            // the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 4194);
            if (result.isSupported) {
                return (BankeConflictMessageDetail) result.result;
            }
            return new BankeConflictMessageDetail(source);
        }

        public BankeConflictMessageDetail[] newTypedArray(int size) {
            return new BankeConflictMessageDetail[size];
        }
    };
    /**
     * A no-argument constructor, so instances can be created without a Parcel. Both fields then
     * stay null until something assigns them.
     */
    public BankeConflictMessageDetail(){
        super();
    }
}
