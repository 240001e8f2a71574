/*
 * Carries a url with a width and height read from JSON, and passes them between components as a
 * Parcelable in the fixed order url, width, height.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TeacherWeChat implements Parcelable {
    @SerializedName("url")
    private String url;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    /**
     * Must read in the same order writeToParcel writes; a url that was written as null comes back
     * as null.
     */
    public TeacherWeChat(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public TeacherWeChat() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result ends the call before any field is written, so the patch
        // controls the whole output.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13427).isSupported) {
            return;
        }
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Parcel uses newArray for arrays of this type and createFromParcel for each element.
     */
    public static final Parcelable.Creator<TeacherWeChat> CREATOR = new Parcelable.Creator<TeacherWeChat>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TeacherWeChat createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13428);
            if (result.isSupported)
                return (TeacherWeChat) result.result;
            return new TeacherWeChat(in);
        }

        @Override
        public TeacherWeChat[] newArray(int size) {
            return new TeacherWeChat[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
}
