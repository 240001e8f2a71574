package com.edu.classroom.im.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A user a chat message mentions with "@name".
 */
public class AtInfo {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("xiaoban_id")
    public String xiaobanId;
}
