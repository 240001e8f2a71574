package com.edu.classroom.im.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A "call one" round a chat message carries: the number the teacher called for, how many students
 * have sent it so far, and when the round began. Two infos are the same call when their number
 * and round match, whatever their counts.
 */
public class CallInfo {

    @SerializedName("number")
    public int number;

    @SerializedName("count")
    public int count;

    @SerializedName("begin_time")
    public long timestamp;

    public CallInfo() {
    }

    public CallInfo(CallInfo other) {
        this.number = other.number;
        this.count = other.count;
        this.timestamp = other.timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CallInfo)) {
            return false;
        }
        CallInfo other = (CallInfo) o;
        return number == other.number && timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        return 31 * number + (int) (timestamp ^ (timestamp >>> 32));
    }
}
