/*
 * Holds a period's id, name and list of Grade objects, filled by Gson and parcelled with each
 * grade nested through Grade.CREATOR. Both parcel directions use the order periodId, periodName,
 * gradeList.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Period implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("period_id")
    private String periodId;

    @SerializedName("period_name")
    private String periodName;

    /**
     * writeTypedList calls each Grade's writeToParcel, so Grade must stay Parcelable.
     */
    @SerializedName("grade_list")
    private List<Grade> gradeList;

    /**
     * There are no setters, so fields are filled only by Gson or the Parcel constructor; otherwise
     * they stay null.
     */
    public Period() {
    }

    public Period(Parcel in) {
        periodId = in.readString();
        periodName = in.readString();
        gradeList = in.createTypedArrayList(Grade.CREATOR);
    }

    public String getPeriodName() {
        return periodName;
    }

    public List<Grade> getGradeList() {
        return gradeList;
    }

    public static final Creator<Period> CREATOR = new Creator<Period>() {
        @Override
        public Period createFromParcel(Parcel in) {
            return new Period(in);
        }

        @Override
        public Period[] newArray(int size) {
            return new Period[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4150).isSupported) {
            return;
        }
        parcel.writeString(periodId);
        parcel.writeString(periodName);
        parcel.writeTypedList(gradeList);
    }
}
