package com.edu.android.im.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.annotation.NonNull;

import com.edu.classroom.gold.api.model.GoldInfo;
import com.edu.classroom.im.api.entity.AtInfo;
import com.edu.classroom.im.api.entity.BaseChatInfo;
import com.edu.classroom.im.api.entity.CallInfo;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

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

    @SerializedName("call_info")
    @Ignore
    public CallInfo callInfo;

    @SerializedName("at_infos")
    @Ignore
    public List<AtInfo> atInfos;

    @SerializedName("honors")
    @Ignore
    public List<GoldInfo> honors;

    /**
     * Set on a message the user sent from this device; not stored.
     */
    @Ignore
    public boolean local;

    @Ignore
    public boolean highlighted = false;

    /**
     * Set on a post the server turned down, so the chat section adds no local copy of it.
     */
    public boolean recalled;

    @Ignore
    public boolean hidden;

    /**
     * Set on the chat info handed back when posting a message fails with certain error codes.
     */
    @Ignore
    public boolean fallback = false;

}
