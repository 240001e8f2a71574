/*
 * Response body for a link-mic apply request, adding to BaseResponse the serial_num value that
 * Gson reads from the JSON.
 */
package com.edu.classroom.rtc.api.entity;

import com.edu.classroom.base.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApplyLinkMicResponse extends BaseResponse {
  /**
   * Stays 0 when the response has no serial_num key.
   */
  @SerializedName("serial_num")
  private long serialNum;

  public long getSerialNum() {
    return serialNum;
  }

  /**
   * 上麦错误类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ERROR_TYPE {
  }
}
