/*
 * Gson model of a poll response. It holds the "data" message list, the "extra" PollSchedule, the
 * "ev_extra" PollUrlInfo and an "internal_ext" string, plus the statusCode inherited from
 * BaseQuizManager.
 */
package com.edu.classroom.channel.net.model;

import com.edu.classroom.channel.message2.ClassroomMessage;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class VigoPollResponse extends BaseQuizManager {

  public static ChangeQuickRedirect patchRedirect;

  /**
   * These fields have no initializers, so any key missing from the JSON leaves its field null;
   * check the getters' results before use.
   */
  @SerializedName("data")
  private List<ClassroomMessage> messages;

  @SerializedName("extra")
  private PollSchedule pollSchedule;

  @SerializedName("ev_extra")
  private PollUrlInfo evExtra;

  @SerializedName("internal_ext")
  private String internalExt;

  /**
   * evExtra has a getter only, with no setter.
   */
  public PollUrlInfo getEvExtra() {
    return evExtra;
  }

  public List<ClassroomMessage> getMessages() {
    return messages;
  }

  public String getInternalExt() {
    return internalExt;
  }

  public void setInternalExt(String internalExt) {
    this.internalExt = internalExt;
  }

  public void setMessages(List<ClassroomMessage> messages) {
    this.messages = messages;
  }

  public PollSchedule getPollSchedule() {
    return pollSchedule;
  }

  public void setPollSchedule(PollSchedule pollSchedule) {
    this.pollSchedule = pollSchedule;
  }

  @Override
  public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26231);
    if (result.isSupported) {
      return (String) result.result;
    }
    // Prints messages, pollSchedule and statusCode, but leaves out evExtra and internalExt.
    return "VigoPollResponse{" +
        "messages=" + messages +
        ", pollSchedule=" + pollSchedule +
        ", statusCode=" + statusCode +
        '}';
  }
}
