/*
 * Holds banxingId, gradeId and teacherId as public strings whose JSON names come from the Gson
 * annotations, and carries them through an Android Parcel. The three-argument constructor sets all
 * of them at once. The Parcel constructor reads them back in the order writeToParcel writes them:
 * banxingId, gradeId, teacherId.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExperienceCourseDetailRequest implements Parcelable {

    @SerializedName("banxing_id")
    public String banxingId;
    @SerializedName("grade_id")
    public String gradeId;
    @SerializedName("teacher_id")
    public String teacherId;

    public ExperienceCourseDetailRequest(String banxingId, String gradeId, String teacherId) {
        this.banxingId = banxingId;
        this.gradeId = gradeId;
        this.teacherId = teacherId;
    }

    /**
     * Any of the three fields comes back null if it was null when written. The fields stay public
     * and can still be changed afterwards.
     */
    public ExperienceCourseDetailRequest(Parcel in) {
        banxingId = in.readString();
        gradeId = in.readString();
        teacherId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(banxingId);
        dest.writeString(gradeId);
        dest.writeString(teacherId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExperienceCourseDetailRequest> CREATOR = new Creator<ExperienceCourseDetailRequest>() {
        @Override
        public ExperienceCourseDetailRequest createFromParcel(Parcel in) {
            return new ExperienceCourseDetailRequest(in);
        }

        @Override
        public ExperienceCourseDetailRequest[] newArray(int size) {
            return new ExperienceCourseDetailRequest[size];
        }
    };
}
