/*
 * Models a grade with its id, its name and its list of CourseChannels. Gson maps these from the
 * annotated JSON keys, and the class carries them through an Android Parcel. Both strings are
 * written before the typed channel list, and the Parcel constructor reads them in that order,
 * rebuilding each channel with CourseChannel.CREATOR.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Grade implements Parcelable {

    @SerializedName("grade_id")
    private String gradeId;
    @SerializedName("grade_name")
    private String gradeName;
    @SerializedName("channel_list")
    private List<CourseChannel> channelList;


    public Grade() {
    }

    public Grade(Parcel in) {
        gradeId = in.readString();
        gradeName = in.readString();
        // A channel list that was written as null comes back as null, not as an empty list.
        channelList = in.createTypedArrayList(CourseChannel.CREATOR);
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public List<CourseChannel> getChannelList() {
        return channelList;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(gradeId);
        dest.writeString(gradeName);
        dest.writeTypedList(channelList);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public static final Creator<Grade> CREATOR = new Creator<Grade>() {
        @Override
        public Grade createFromParcel(Parcel in) {
            return new Grade(in);
        }

        @Override
        public Grade[] newArray(int size) {
            return new Grade[size];
        }
    };
}
