package com.edu.classroom.channel.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the channel's Gson reply models: the reply's status code, 0 on success.
 */
public class BaseQuizManager {
  @SerializedName("status_code")
  protected int statusCode;

  public int getStatusCode() {
    return statusCode;
  }

  public boolean isSuccess() {
    return statusCode == 0;
  }
}
