/*
 * Gson model of the server's link-mic state: a mode number plus a LinkMicMeta that holds the call
 * id, the link type and the list of online LinkMicUser entries. All three classes define
 * value-based equals and hashCode, so two parsed snapshots compare equal when their contents
 * match. JSON keys come from the SerializedName annotations. Gson builds these classes through
 * their implicit no-arg constructors, so field initializer defaults stay in place when a key is
 * absent. Every equals, hashCode and toString first offers itself to PatchProxy and returns a
 * patched result if one is supplied.
 */
package edu.jalbelia.classroom.rtc.api.entity;

import android.text.TextUtils;

import androidx.core.util.Pools;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ServerLinkMicBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Thread-safe pool that keeps at most three released instances.
     */
    private static final Pools.SynchronizedPool<ServerLinkMicBean> pool = new Pools.SynchronizedPool<>(3);

    /**
     * Read from the "linkmic_mode" key; it is 0 when the key is missing.
     */
    @SerializedName("linkmic_mode")
    private int serverState;
    @SerializedName("linkmic_data")
    private LinkMicMeta linkMicMeta;

    public int getServerState() {
        return serverState;
    }

    public LinkMicMeta getLinkMicMeta() {
        return linkMicMeta;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 29320);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;
        if (!(o instanceof ServerLinkMicBean)) return false;

        ServerLinkMicBean that = (ServerLinkMicBean) o;

        // The mode is compared first, then the meta, with two null metas counting as equal.
        if (getServerState() != that.getServerState()) return false;
        return getLinkMicMeta() != null ? getLinkMicMeta().equals(that.getLinkMicMeta()) : that.getLinkMicMeta() == null;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29321);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = getServerState();
        // Same fields as equals, with a null meta contributing 0, so equal beans hash alike.
        result = 31 * result + (getLinkMicMeta() != null ? getLinkMicMeta().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29322);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "ServerLinkMicBean{" +
                "serverState=" + serverState +
                ", linkMicMeta=" + linkMicMeta +
                '}';
    }

    /**
     * Call details: the call id, the users currently online in it, and the link type.
     */
    public static class LinkMicMeta {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("linkmic_list_id")
        public long callId;
        @SerializedName("online_user")
        public List<LinkMicUser> linkMicUsers;
        /**
         * Stays 1 when the JSON has no "linkmic_type" key.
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

        @Override
        public boolean equals(Object o) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 29326);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            if (this == o) return true;
            if (!(o instanceof LinkMicMeta)) return false;

            LinkMicMeta that = (LinkMicMeta) o;

            if (getCallId() != that.getCallId()) return false;
            if (getLinkmicType() != that.getLinkmicType()) return false;
            // A non-empty list is compared with List.equals, which requires the same LinkMicUser
            // entries in the same order. Null and empty lists fall to the branch below.
            if (getLinkMicUsers() != null && getLinkMicUsers().size() > 0) {
                return getLinkMicUsers().equals(that.getLinkMicUsers());
            } else {
                // a missing user list counts the same as an empty one
                return that.getLinkMicUsers() == null || that.getLinkMicUsers().size() == 0;
            }
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29327);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // Folds the 64-bit id into an int by XOR of its halves. Example: callId 0x100000002
            // gives 0x100000003, which casts to 3.
            int result = (int) (getCallId() ^ (getCallId() >>> 32));
            // Null and empty lists both add 0, which keeps hashCode in step with equals treating
            // them as equal.
            result = 31 * result + (getLinkMicUsers() != null && getLinkMicUsers().size() > 0 ? getLinkMicUsers().hashCode() : 0);
            result = 31 * result + getLinkmicType();
            return result;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29328);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return "LinkMicMeta{" +
                    "callId=" + callId +
                    ", linkMicUsers=" + linkMicUsers +
                    ", linkmicType=" + linkmicType +
                    '}';
        }
    }

    /**
     * One participant in the call, identified by a user id and carrying a status and a
     * video-disable reason.
     */
    public static class LinkMicUser {
        public static ChangeQuickRedirect changeQuickRedirect;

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
         * giveMicWay and userRole default to 0 and 3 when absent. Neither field takes part in
         * equals, hashCode or toString.
         */
        @SerializedName("give_mic_way")
        public int giveMicWay = 0;
        @SerializedName("user_role")
        public int userRole = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface GiveMicWay {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface UserRole {
        }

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

        @Override
        public boolean equals(Object o) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 29332);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            if (this == o) return true;
            if (!(o instanceof LinkMicUser)) return false;

            LinkMicUser that = (LinkMicUser) o;

            if (getState() != that.getState()) return false;
            // TextUtils.equals treats two nulls as equal, so users with a missing id, class or
            // name can still match.
            if (!TextUtils.equals(getUserId(), that.getUserId())) return false;
            if (!TextUtils.equals(getClassName(), that.getClassName())) return false;
            if (getDisableVideoReason() != that.getDisableVideoReason()) return false;
            return TextUtils.equals(getName(), that.getName());
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29333);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // Covers exactly the fields that equals compares, with null strings contributing 0.
            int result = getUserId() != null ? getUserId().hashCode() : 0;
            result = 31 * result + (getClassName() != null ? getClassName().hashCode() : 0);
            result = 31 * result + (getName() != null ? getName().hashCode() : 0);
            result = 31 * result + getState();
            result = 31 * result + getDisableVideoReason();
            return result;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29334);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return "LinkMicUser{" +
                    "userId='" + userId + '\'' +
                    ", className='" + className + '\'' +
                    ", name='" + name + '\'' +
                    ", state=" + state +
                    ", disableVideoReason=" + disableVideoReason +
                    '}';
        }
    }
}
