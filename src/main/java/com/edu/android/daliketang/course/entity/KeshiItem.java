/*
 * Holds one 课时: its id, name, clock text, teacher name and a KeshiSection list, with Gson names
 * taken from the server's keys. It serves as a recycler Item of type 5 and as a Parcelable nested
 * inside KeciItem's parcel. writeToParcel and the Parcel constructor handle fields in the same
 * order: id, name, clock text, teacher, sections.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.edu.android.common.recylcerview.Item;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * description： 课时
 */
@Keep
public class KeshiItem implements Parcelable, Item {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("keshi_id")
    private String keshiId;

    @SerializedName("keshi_name")
    private String keshiName;

    /**
     * The JSON key keshi_clock_text lands in a field named keciClockText, and the getter and
     * setter keep that name.
     */
    @SerializedName("keshi_clock_text")
    private String keciClockText;

    @SerializedName("teacher_name")
    private String teacherName;

    @SerializedName("section_list")
    private List<KeshiSection> keshiSections;

    public String getKeshiId() {
        return keshiId;
    }

    public void setKeshiId(String keshiId) {
        this.keshiId = keshiId;
    }

    public String getKeshiName() {
        return keshiName;
    }

    public void setKeshiName(String keshiName) {
        this.keshiName = keshiName;
    }

    public String getKeciClockText() {
        return keciClockText;
    }

    public void setKeciClockText(String keciClockText) {
        this.keciClockText = keciClockText;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public List<KeshiSection> getKeshiSections() {
        return keshiSections;
    }

    public void setKeshiSections(List<KeshiSection> keshiSections) {
        this.keshiSections = keshiSections;
    }

    @Override
    public int getType() {
        // Fixed view type 5. KeshiSection uses 6.
        return 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4144).isSupported) {
            return;
        }
        parcel.writeString(keshiId);
        parcel.writeString(keshiName);
        parcel.writeString(keciClockText);
        parcel.writeString(teacherName);
        // Sections are written via their own writeToParcel and read back with
        // KeshiSection.CREATOR, so both sides must keep this position.
        parcel.writeTypedList(keshiSections);
    }

    /**
     * The no-arg constructor lets code build an instance through the setters and gives Gson a
     * constructor to call.
     */
    public KeshiItem() {
    }

    public KeshiItem(Parcel in) {
        keshiId = in.readString();
        keshiName = in.readString();
        keciClockText = in.readString();
        teacherName = in.readString();
        keshiSections = in.createTypedArrayList(KeshiSection.CREATOR);
    }

    public static final Creator<KeshiItem> CREATOR = new Creator<KeshiItem>() {
        @Override
        public KeshiItem createFromParcel(Parcel in) {
            return new KeshiItem(in);
        }

        @Override
        public KeshiItem[] newArray(int size) {
            return new KeshiItem[size];
        }
    };
}
