/*
 * Holds an ad dialog's id, image URL and scheme, which Gson fills from the annotated JSON keys,
 * and carries them through an Android Parcel. The Parcel constructor and writeToParcel must keep
 * the same three-string order: id, then image URL, then scheme. A null string written here reads
 * back as null.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdDialogInfo implements Parcelable {
    @SerializedName("id")
    private String dialogId;
    @SerializedName("dialog_img_url")
    private String dialogImageUrl;
    @SerializedName("scheme")
    private String scheme;

    public String getDialogId() {
        return dialogId;
    }

    public String getDialogImageUrl() {
        return dialogImageUrl;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If either side is
     * reordered, the values are swapped with no error.
     */
    public AdDialogInfo(Parcel in) {
        dialogId = in.readString();
        dialogImageUrl = in.readString();
        scheme = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialogId);
        dest.writeString(dialogImageUrl);
        dest.writeString(scheme);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdDialogInfo> CREATOR = new Creator<AdDialogInfo>() {
        @Override
        public AdDialogInfo createFromParcel(Parcel in) {
            return new AdDialogInfo(in);
        }

        @Override
        public AdDialogInfo[] newArray(int size) {
            return new AdDialogInfo[size];
        }
    };
}
