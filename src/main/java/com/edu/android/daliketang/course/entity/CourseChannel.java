/*
 * Describes one course channel: its id, name, integer type, subject id and subject name. Gson maps
 * these from the annotated JSON keys, and the class carries them across an Android Parcel.
 * writeToParcel and the Parcel constructor share one field order (two strings, an int, then two
 * strings), and the two must stay in step.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CourseChannel implements Parcelable {

    /**
     * An annotation with no members that marks channelType. It puts no check or range on the int.
     */
    public @interface Type {

    }

    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("channel_type")
    @Type
    private int channelType;
    @SerializedName("subject_id")
    private String subjectId;
    @SerializedName("subject_name")
    private String subjectName;

    public CourseChannel() {
    }

    /**
     * Mirrors writeToParcel's order. Reading the int at the wrong position would shift every
     * string that follows it.
     */
    public CourseChannel(Parcel in) {
        channelId = in.readString();
        channelName = in.readString();
        channelType = in.readInt();
        subjectId = in.readString();
        subjectName = in.readString();
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeInt(channelType);
        dest.writeString(subjectId);
        dest.writeString(subjectName);
    }

    public int describeContents() {
        return 0;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public static final Creator<CourseChannel> CREATOR = new Creator<CourseChannel>() {
        @Override
        public CourseChannel createFromParcel(Parcel in) {
            return new CourseChannel(in);
        }

        @Override
        public CourseChannel[] newArray(int size) {
            return new CourseChannel[size];
        }
    };
}
