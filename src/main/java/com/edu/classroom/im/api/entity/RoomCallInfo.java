package com.edu.classroom.im.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The room's current "call one" round, as /ev/chat/v1/call_info/ answers it.
 */
public class RoomCallInfo {

    @SerializedName("call_id")
    public long callId;
}
