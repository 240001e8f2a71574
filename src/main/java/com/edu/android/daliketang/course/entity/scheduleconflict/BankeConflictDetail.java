/*
 * Carries one schedule clash as two sides, each a subject id and name and a course id and name.
 * Gson fills the fields from the snake_case keys, and the object can also travel in a Bundle or
 * Intent as a Parcelable. It has no setters, so its values come only from JSON or from a parcel.
 * Writing and reading walk the same eight strings in the same order, and that shared order alone
 * keeps the fields aligned.
 */
package com.edu.android.daliketang.course.entity.scheduleconflict;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 冲突班课: a banke being bought and the banke of the user's whose schedule it clashes with.
 */
public class BankeConflictDetail implements Parcelable {
    /**
     * The four fields without the conflicting_ prefix describe one side of the clash; the four
     * prefixed ones describe the other.
     */
    @SerializedName("subject_id")
    private String subjectId;
    @SerializedName("subject_name")
    private String subjectName;
    @SerializedName("course_id")
    private String courseId;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("conflicting_subject_id")
    private String conflictingSubjectId;
    @SerializedName("conflicting_subject_name")
    private String conflictingSubjectName;
    @SerializedName("conflicting_course_id")
    private String conflictingCourseId;
    @SerializedName("conflicting_course_name")
    private String conflictingCourseName;

    /**
     * Gson can build the object through this constructor; every field stays null until it is
     * filled.
     */
    public BankeConflictDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads, such as courseId and
     * courseName, would quietly put the name into the id. A string written as null reads back as
     * null.
     */
    protected BankeConflictDetail(Parcel in) {
        subjectId = in.readString();
        subjectName = in.readString();
        courseId = in.readString();
        courseName = in.readString();
        conflictingSubjectId = in.readString();
        conflictingSubjectName = in.readString();
        conflictingCourseId = in.readString();
        conflictingCourseName = in.readString();
    }

    /**
     * Parcel finds the creator only under this public static final name.
     */
    public static final Creator<BankeConflictDetail> CREATOR = new Creator<BankeConflictDetail>() {
        @Override
        public BankeConflictDetail createFromParcel(Parcel in) {
            return new BankeConflictDetail(in);
        }

        @Override
        public BankeConflictDetail[] newArray(int size) {
            return new BankeConflictDetail[size];
        }
    };

    /**
     * The field order here is the parcel format, so a new field must be added at the same position
     * both here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectId);
        dest.writeString(subjectName);
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(conflictingSubjectId);
        dest.writeString(conflictingSubjectName);
        dest.writeString(conflictingCourseId);
        dest.writeString(conflictingCourseName);
    }

    @Override
    public int describeContents() {
        // The value is 0 because no field holds a file descriptor.
        return 0;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getConflictingSubjectId() {
        return conflictingSubjectId;
    }

    public String getConflictingSubjectName() {
        return conflictingSubjectName;
    }

    public String getConflictingCourseId() {
        return conflictingCourseId;
    }

    public String getConflictingCourseName() {
        return conflictingCourseName;
    }
}
