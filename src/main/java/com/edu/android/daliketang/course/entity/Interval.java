/*
 * Describes one time slot: its banke id, its display text, and its full and focus flags. Gson maps
 * these from the annotated JSON keys, and the class carries them through an Android Parcel. Only
 * the focus flag has a setter, so it is the one field that can change from outside after
 * construction.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Interval implements Parcelable {

    @SerializedName("banke_id")
    private String bankeId;

    @SerializedName("time_text")
    private String timeText;

    @SerializedName("is_full")
    private boolean isFull;

    @SerializedName("is_focus")
    private boolean isFocus;

    public String getTimeText() {
        return timeText;
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public String getBankeId() {
        return bankeId;
    }

    /**
     * Leaves every field at its default: the strings are null and both flags are false.
     */
    public Interval() {
    }

    /**
     * Reads the banke id, the time text and then the two flags in writeToParcel's order; each flag
     * is one byte, nonzero meaning true.
     */
    public Interval(Parcel in) {
        bankeId = in.readString();
        timeText = in.readString();
        isFull = in.readByte() != 0;
        isFocus = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankeId);
        dest.writeString(timeText);
        // Each boolean travels as a single byte, matching the two readByte calls in the Parcel
        // constructor. Writing the two in the other order would swap full and focus.
        dest.writeByte((byte) (isFull ? 1 : 0));
        dest.writeByte((byte) (isFocus ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Interval> CREATOR = new Creator<Interval>() {
        @Override
        public Interval createFromParcel(Parcel in) {
            return new Interval(in);
        }

        @Override
        public Interval[] newArray(int size) {
            return new Interval[size];
        }
    };
}
