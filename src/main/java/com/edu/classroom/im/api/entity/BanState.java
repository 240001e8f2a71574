package com.edu.classroom.im.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Who may not chat, as a post's answer reports it: the whole room, this user, or this user's group.
 */
public class BanState {

    @SerializedName("room_banned")
    public boolean roomBanned;

    @SerializedName("user_banned")
    public boolean userBanned;

    @SerializedName("group_banned")
    public boolean groupBanned;

    public boolean isRoomBanned() {
        return roomBanned;
    }

    public boolean isUserBanned() {
        return userBanned;
    }

    public boolean isGroupBanned() {
        return groupBanned;
    }
}
