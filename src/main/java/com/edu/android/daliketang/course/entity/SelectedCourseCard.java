/*
 * Extends CourseCard with a selected flag, a subtitle and a status text. Gson skips these because
 * they are transient, but they still travel through parcels. The superclass writes and reads its
 * own fields first, then these three follow in the same order on both sides.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectedCourseCard extends CourseCard implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * transient keeps Gson from reading or writing these fields, so they are only set in code or
     * restored from a parcel.
     */
    transient boolean selected;
    transient String subtitle;

    // 文本状态
    transient String statusText;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public SelectedCourseCard(Parcel in) {
        super(in);
        // super(in) must run first so the parent's fields are consumed before these. The byte
        // reads back as true for any nonzero value.
        selected = in.readByte() != 0;
        subtitle = in.readString();
        statusText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4156).isSupported) {
            return;
        }
        // The parent's data goes first, matching the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(subtitle);
        dest.writeString(statusText);
    }

    public static final Creator<SelectedCourseCard> CREATOR = new Creator<SelectedCourseCard>() {
        @Override
        public SelectedCourseCard createFromParcel(Parcel in) {
            return new SelectedCourseCard(in);
        }

        @Override
        public SelectedCourseCard[] newArray(int size) {
            return new SelectedCourseCard[size];
        }
    };
}
