package com.edu.android.im.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity
public class ImChatInfo extends BaseChatInfo {

    @Retention(RetentionPolicy.SOURCE)
    public @interface UserRole {

    }

    @SerializedName("user_name")
    @ColumnInfo
    public String userName;

    @SerializedName("user_id")
    @ColumnInfo
    public String userId;

    @SerializedName("user_role")
    @ColumnInfo
    public @UserRole
    int userRole;

    @SerializedName("content")
    @ColumnInfo
    public String content;

    /**
     * This is the non-null Room primary key, filled from msg_id, so every stored message needs
     * one.
     */
    @SerializedName("msg_id")
    @NonNull
    @PrimaryKey
    @ColumnInfo
    public String messageId;

    @SerializedName("ts")
    public long timestamp;

    /*
        被过滤的对应的小班id
     */
    @SerializedName("filter_xiaoban_ids")
    @Ignore
    public String[] filterXiaobanIds;

    @Ignore
    public boolean hidden;

    /**
     * Set on the chat info handed back when posting a message fails with certain error codes.
     */
    @Ignore
    public boolean fallback = false;

}
