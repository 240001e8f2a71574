/*
 * Gson model of a server link-mic state: a mode number plus optional meta holding a call id, a
 * type and a list of on-mic users. Instances can be reused through a small static pool. obtain
 * takes a pooled bean or builds a new one, and recycle clears both fields before handing the bean
 * back, so a recycled bean must not be read again. Equality works at three levels: bean, meta and
 * user. LinkMicMeta.isSameMeta adds a looser check that, for single-user lists, compares the users
 * while ignoring their status.
 */
package com.edu.classroom.rtc.api.entity;

import android.text.TextUtils;

import androidx.core.util.Pools;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ServerLinkMicBean {
  public static ChangeQuickRedirect quickRedirect;

  @SerializedName("linkmic_mode")
  private int serverState;
  //含上麦信息的透传字段，可能会缺少
  @SerializedName("linkmic_data")
  private LinkMicMeta linkMicMeta;

  public int getServerState() {
    return serverState;
  }

  public void setServerState(int serverState) {
    this.serverState = serverState;
  }

  public LinkMicMeta getLinkMicMeta() {
    return linkMicMeta;
  }

  public void setLinkMicMeta(LinkMicMeta meta) {
    this.linkMicMeta = meta;
  }

  @Override
  public boolean equals(Object o) {
    // When PatchProxy.isSupport finds a replacement, accessDispatch runs it and its result is
    // returned in place of the body; every method here that starts with this check works the same
    // way.
    if (PatchProxy.isSupport(new Object[]{o}, this, quickRedirect, false, 16210, new Class[]{Object.class}, Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, quickRedirect, false, 16210, new Class[]{Object.class}, Boolean.TYPE);
    }

    if (this == o) return true;
    if (!(o instanceof ServerLinkMicBean)) return false;

    ServerLinkMicBean that = (ServerLinkMicBean) o;

    if (getServerState() != that.getServerState()) return false;
    // Meta is compared with LinkMicMeta.equals, so a null meta matches only another null meta,
    // while null and empty user lists inside two metas count as equal.
    if (getLinkMicMeta() != null) {
      return getLinkMicMeta().equals(that.getLinkMicMeta());
    } else {
      return that.getLinkMicMeta() == null;
    }
  }

  @Override
  public int hashCode() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16211, new Class[0], Integer.TYPE)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16211, new Class[0], Integer.TYPE);
    }

    // Uses the same fields as equals; for example, state 2 with a null meta gives 31 * 2 = 62.
    int result = getServerState();
    if (getLinkMicMeta() != null) {
      result = 31 * result + getLinkMicMeta().hashCode();
    } else {
      result = 31 * result;
    }
    return result;
  }

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16212, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16212, new Class[0], String.class);
    }

    return "ServerLinkMicBean{" +
        "serverState=" + serverState +
        ", linkMicMeta=" + linkMicMeta +
        '}';
  }

  /**
   * Holds at most 3 idle beans, and SynchronizedPool locks acquire and release. When the pool is
   * already full, release returns false and the bean is simply dropped.
   */
  private static final Pools.SynchronizedPool<ServerLinkMicBean> pool =
      new Pools.SynchronizedPool<>(3);

  public static ServerLinkMicBean obtain() {
    if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, 16213, new Class[0], ServerLinkMicBean.class)) {
      return (ServerLinkMicBean) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, 16213, new Class[0], ServerLinkMicBean.class);
    }
    ServerLinkMicBean bean = pool.acquire();
    // An empty pool falls back to a new bean, so the caller never gets null; pooled beans have
    // already been reset by recycle.
    return bean == null ? new ServerLinkMicBean() : bean;
  }

  public void recycle() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16214, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16214, new Class[0], Void.TYPE);
      return;
    }
    // Fields are cleared before release so the next obtain never sees old data; releasing an
    // instance that is still in the pool makes Pools throw IllegalStateException.
    this.serverState = 0;
    this.linkMicMeta = null;
    pool.release(this);
  }

  public static class LinkMicMeta {
    public static ChangeQuickRedirect quickRedirect;

    @SerializedName("linkmic_list_id")
    public long callId;

    @SerializedName("online_user")
    public List<LinkMicUser> linkMicUsers;

    /**
     * The default 1 stays when the JSON omits linkmic_type, because Gson builds the object through
     * its no-arg constructor before filling fields.
     */
    @SerializedName("linkmic_type")
    public int linkmicType = 1;

    public long getCallId() {
      return callId;
    }

    public List<LinkMicUser> getLinkMicUsers() {
      return linkMicUsers;
    }

    public int getLinkmicType() {
      return linkmicType;
    }

    public boolean isSameMeta(LinkMicMeta that) {
      if (PatchProxy.isSupport(new Object[]{that}, this, quickRedirect, false, 16215, new Class[]{LinkMicMeta.class}, Boolean.TYPE)) {
        return (boolean) PatchProxy.accessDispatch(new Object[]{that}, this, quickRedirect, false, 16215, new Class[]{LinkMicMeta.class}, Boolean.TYPE);
      }

      // Full equality is tried first; the looser path below ignores call id and type and needs
      // exactly one user on each side.
      if (this.equals(that)) {
        return true;
      }
      if (getLinkMicUsers() == null || getLinkMicUsers().size() != 1) {
        return false;
      }
      if (that.getLinkMicUsers() == null || that.getLinkMicUsers().size() != 1) {
        return false;
      }
      // isSameUser leaves out status, so a lone user whose status changed still makes the two
      // metas count as the same.
      return getLinkMicUsers().get(0).isSameUser(that.getLinkMicUsers().get(0));
    }

    @Override
    public boolean equals(Object o) {
      if (PatchProxy.isSupport(new Object[]{o}, this, quickRedirect, false, 16216, new Class[]{Object.class}, Boolean.TYPE)) {
        return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, quickRedirect, false, 16216, new Class[]{Object.class}, Boolean.TYPE);
      }

      if (this == o) return true;
      if (!(o instanceof LinkMicMeta)) return false;

      LinkMicMeta that = (LinkMicMeta) o;

      // Call id, type and user list are all compared. A null or empty list on this side matches a
      // null or empty list on the other side.
      if (getCallId() != that.getCallId()) return false;
      if (getLinkmicType() != that.getLinkmicType()) {
        return false;
      }

      if (getLinkMicUsers() != null && !getLinkMicUsers().isEmpty()) {
        // List.equals compares users in order with LinkMicUser.equals, so the same users listed in
        // a different order do not match.
        return getLinkMicUsers().equals(that.getLinkMicUsers());
      } else {
        return that.getLinkMicUsers() == null || that.getLinkMicUsers().size() == 0;
      }
    }

    @Override
    public int hashCode() {
      if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16217, new Class[0], Integer.TYPE)) {
        return (int) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16217, new Class[0], Integer.TYPE);
      }

      // Folds the 64-bit call id into an int the way Long.hashCode does. Null and empty lists add
      // nothing, which keeps this in step with equals. Example: call id 5, an empty list and type
      // 1 give 5, then 155, then 4806.
      int result = (int) (getCallId() ^ (getCallId() >>> 32));
      if (getLinkMicUsers() != null && !getLinkMicUsers().isEmpty()) {
        result = 31 * result + getLinkMicUsers().hashCode();
      } else {
        result = 31 * result;
      }
      result = 31 * result + getLinkmicType();
      return result;
    }

    @Override
    public String toString() {
      if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16218, new Class[0], String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16218, new Class[0], String.class);
      }

      return "LinkMicMeta{" +
          "callId=" + callId +
          ", linkMicUsers=" + linkMicUsers +
          ", linkmicType=" + linkmicType +
          '}';
    }
  }

  public static class LinkMicUser {
    public static ChangeQuickRedirect quickRedirect;

    @SerializedName("user_id")
    public String userId;
    @SerializedName("xiaoban_name")
    public String className;
    @SerializedName("name")
    public String name;
    @SerializedName("status")
    public int state;
    @SerializedName("disable_video_reason")
    public int disableVideoReason;
    /**
     * These defaults, 0 and 3, stay when the JSON omits the keys, for the same no-arg-constructor
     * reason as linkmicType.
     */
    @SerializedName("give_mic_way")
    public int giveMicWay = 0;
    @SerializedName("user_role")
    public int userRole = 3;

    public String getUserId() {
      return userId;
    }

    public String getClassName() {
      return className;
    }

    public String getName() {
      return name;
    }

    public int getState() {
      return state;
    }

    public int getDisableVideoReason() {
      return disableVideoReason;
    }

    public int getGiveMicWay() {
      return giveMicWay;
    }

    public int getUserRole() {
      return userRole;
    }

    /**
     * 是否同一个上麦用户（不比较状态）
     */
    public boolean isSameUser(LinkMicUser that) {
      if (PatchProxy.isSupport(new Object[]{that}, this, quickRedirect, false, 16221, new Class[]{LinkMicUser.class}, Boolean.TYPE)) {
        return (boolean) PatchProxy.accessDispatch(new Object[]{that}, this, quickRedirect, false, 16221, new Class[]{LinkMicUser.class}, Boolean.TYPE);
      }

      if (this == that) return true;

      // TextUtils.equals treats two nulls as equal, so two users with no id still pass this check.
      if (!TextUtils.equals(getUserId(), that.getUserId())) {
        return false;
      }
      if (!TextUtils.equals(getClassName(), that.getClassName())) {
        return false;
      }
      if (getDisableVideoReason() != that.getDisableVideoReason()) {
        return false;
      }
      return TextUtils.equals(getName(), that.getName());
    }

    @Override
    public boolean equals(Object o) {
      if (PatchProxy.isSupport(new Object[]{o}, this, quickRedirect, false, 16222, new Class[]{Object.class}, Boolean.TYPE)) {
        return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, quickRedirect, false, 16222, new Class[]{Object.class}, Boolean.TYPE);
      }

      if (this == o) return true;
      if (!(o instanceof LinkMicUser)) return false;

      LinkMicUser that = (LinkMicUser) o;

      // Compared fields: state, id, class name, disable-video reason and name; giveMicWay and
      // userRole take no part, here or in hashCode.
      if (getState() != that.getState()) return false;
      if (!TextUtils.equals(getUserId(), that.getUserId())) {
        return false;
      }
      if (!TextUtils.equals(getClassName(), that.getClassName())) {
        return false;
      }
      if (getDisableVideoReason() != that.getDisableVideoReason()) {
        return false;
      }
      return TextUtils.equals(getName(), that.getName());
    }

    @Override
    public int hashCode() {
      if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16223, new Class[0], Integer.TYPE)) {
        return (int) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16223, new Class[0], Integer.TYPE);
      }

      // Mixes exactly the fields equals compares, using 0 for a null string so the result stays
      // consistent with TextUtils.equals.
      int result = getUserId() != null ? getUserId().hashCode() : 0;
      result = 31 * result + (getClassName() != null ? getClassName().hashCode() : 0);
      result = 31 * result + (getName() != null ? getName().hashCode() : 0);
      result = 31 * result + getState();
      result = 31 * result + getDisableVideoReason();
      return result;
    }

    @Override
    public String toString() {
      if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16224, new Class[0], String.class)) {
        return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16224, new Class[0], String.class);
      }

      return "LinkMicUser{" +
          "userId='" + userId + '\'' +
          ", className='" + className + '\'' +
          ", name='" + name + '\'' +
          ", state=" + state +
          ", disableVideoReason=" + disableVideoReason +
          '}';
    }

    /**
     * 角色类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserRole {
    }

    /**
     * 上麦方式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GiveMicWay {
    }
  }
}
