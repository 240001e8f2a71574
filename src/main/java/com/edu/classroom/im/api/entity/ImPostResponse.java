/*
 * Gson model of a chat post response that adds chat_info and ban_status to the BaseResponse
 * fields; chatInfo is typed as the ImChatInfo imported from com.edu.android.im.entity, not the
 * class in this package.
 */
package com.edu.classroom.im.api.entity;

import com.edu.android.im.entity.ImChatInfo;
import com.edu.classroom.base.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImPostResponse extends BaseResponse {

  @SerializedName("chat_info")
  public ImChatInfo chatInfo;

  @SerializedName("ban_status")
  public BanState banStatus;

  @Retention(RetentionPolicy.SOURCE)
  public @interface ERROR_TYPE {
  }
}
