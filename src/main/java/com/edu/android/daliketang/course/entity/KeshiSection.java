/*
 * Holds one 时间节点 of a 课时: a clock text and a section type string from JSON. It serves as recycler
 * Item type 6 and is carried inside KeshiItem's parcel.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.recylcerview.Item;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description： 时间节点
 */
public class KeshiSection implements Parcelable, Item {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("clock_text")
    private String clockText;

    /**
     * The JSON key type is kept as a raw string, and no values are checked here.
     */
    @SerializedName("type")
    private String sectionType;

    public String getClockText() {
        return clockText;
    }

    public String getSectionType() {
        return sectionType;
    }

    /**
     * Reads clockText then sectionType, the same order writeToParcel writes them. There are no
     * setters, so only Gson or a parcel fills these fields.
     */
    public KeshiSection(Parcel in) {
        clockText = in.readString();
        sectionType = in.readString();
    }

    public static final Creator<KeshiSection> CREATOR = new Creator<KeshiSection>() {
        @Override
        public KeshiSection createFromParcel(Parcel in) {
            return new KeshiSection(in);
        }

        @Override
        public KeshiSection[] newArray(int size) {
            return new KeshiSection[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4146).isSupported) {
            return;
        }
        parcel.writeString(clockText);
        parcel.writeString(sectionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 6;
    }
}
