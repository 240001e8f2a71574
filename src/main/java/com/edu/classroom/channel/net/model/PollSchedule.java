/*
 * Gson model of the schedule carried in a poll response's "extra" object: a cursor, a fetch
 * interval and the server's "now" time.
 */
package com.edu.classroom.channel.net.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PollSchedule {

  public static ChangeQuickRedirect patchRedirect;

  /**
   * The defaults "1" and 1000 stay when Gson builds the object through its no-arg constructor and
   * the JSON omits the key.
   */
  @SerializedName("cursor")
  private String cursor = "1";

  @SerializedName("fetch_interval")
  private int fetchInterval = 1000;

  /**
   * Has no getter: it is only set and shown in toString.
   */
  @SerializedName("now")
  private long serverTime;

  public String getCursor() {
    return cursor;
  }

  public void setCursor(String cursor) {
    this.cursor = cursor;
  }

  public int getFetchInterval() {
    return fetchInterval;
  }

  public void setFetchInterval(int fetchInterval) {
    this.fetchInterval = fetchInterval;
  }

  public void setServerTime(long serverTime) {
    this.serverTime = serverTime;
  }

  @Override
  public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26230);
    if (result.isSupported) {
      return (String) result.result;
    }
    return "PollSchedule{" +
        "cursor='" + cursor + '\'' +
        ", fetchInterval=" + fetchInterval +
        ", serverTime=" + serverTime +
        '}';
  }
}
