package com.edu.classroom.channel.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a poll reply's "ev_extra": with status 1 and a non-empty url, later polls go to that url.
 */
public class PollUrlInfo {
  @SerializedName("status")
  private int status;

  @SerializedName("url")
  private String url;

  public int getStatus() {
    return status;
  }

  public String getUrl() {
    return url;
  }
}
