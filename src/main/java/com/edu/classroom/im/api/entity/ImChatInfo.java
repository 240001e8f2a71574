/*
 * Chat message record used both as a Gson model, through its @SerializedName keys, and as a Room
 * row in table tb_chat keyed by msg_id. Fields marked @Ignore exist only in memory, including the
 * viewType it inherits. Fields that are neither ignored nor named by @ColumnInfo map to columns
 * named after the field.
 */
package com.edu.classroom.im.api.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.edu.classroom.gold.api.model.GoldInfo;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Im聊天记录
 */
@Entity(tableName = "tb_chat")
public class ImChatInfo extends BaseChatInfo {
  /**
   * Must be non-null because it is the Room primary key.
   */
  @SerializedName("msg_id")
  @ColumnInfo(name = "msg_id")
  @PrimaryKey
  @NonNull
  public String messageId;

  @SerializedName("user_id")
  @ColumnInfo(name = "user_id")
  public String userId;

  @SerializedName("filter_xiaoban_ids")
  @Ignore
  public String[] filterXiaobanIds;

  @SerializedName("user_name")
  @ColumnInfo(name = "user_name")
  public String userName;

  @SerializedName("user_role")
  @ColumnInfo(name = "user_role")
  public int userRole;

  @SerializedName("content")
  @ColumnInfo(name = "content")
  public String content;

  /**
   * Gson reads the key ts, while Room stores the value under the column timestamp.
   */
  @SerializedName("ts")
  public long timestamp;

  @SerializedName("call_info")
  public CallInfo callInfo;

  @SerializedName("at_infos")
  public List<AtInfo> atInfos;

  @SerializedName("honors")
  public List<GoldInfo> honors;

  @Ignore
  public boolean local;

  @Ignore
  public boolean highlighted = false;

  public boolean recalled;

  @Retention(RetentionPolicy.SOURCE)
  public @interface UserRole {
  }
}
