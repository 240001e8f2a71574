/*
 * Holds a course's live-broadcast state code, live text and teacher name, filled from JSON through
 * the SerializedName keys and passed between Android components as a Parcelable. CREATOR rebuilds
 * an instance through the Parcel constructor, which must read the fields in the order
 * writeToParcel writes them: an int state, then the text, then the teacher name. Each overridable
 * method first hands the call to PatchProxy.proxy with the shared static changeQuickRedirect, and
 * returns the proxy's result instead of running its own body when that result reports isSupported.
 * equals and hashCode both use all three fields, treating two null strings as equal.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 课程直播相关信息
 */
public class LiveInfo implements Parcelable {

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            // Asks PatchProxy whether a replacement handles the read; only when it does not does
            // the Parcel constructor run.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2542);
            if (proxyResult.isSupported) {
                return (LiveInfo) proxyResult.result;
            }
            return new LiveInfo(in);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
    // Robust hot-fix hook
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 直播状态
     */
    @LiveState
    @SerializedName("live_state")
    private int liveState;
    /**
     * 直播文案
     */
    @SerializedName("live_text")
    private String liveText;
    /**
     * 直播老师名称
     */
    @SerializedName("live_teacher_name")
    private String liveTeacherName;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later read, so the text could be read from the teacher-name slot.
     */
    public LiveInfo(Parcel in) {
        liveState = in.readInt();
        liveText = in.readString();
        liveTeacherName = in.readString();
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getLiveText() {
        return liveText;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    public String getLiveTeacherName() {
        return liveTeacherName;
    }

    public void setLiveTeacherName(String liveTeacherName) {
        this.liveTeacherName = liveTeacherName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch handles the write, the method returns here and none of the three fields is
        // written by this body.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2539).isSupported) {
            return;
        }
        dest.writeInt(liveState);
        dest.writeString(liveText);
        dest.writeString(liveTeacherName);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2540);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;
        if (!(o instanceof LiveInfo)) return false;

        LiveInfo liveInfo = (LiveInfo) o;

        if (getLiveState() != liveInfo.getLiveState()) return false;
        // Null-safe comparison: two null texts count as equal, while a null and a non-null text do
        // not.
        if (getLiveText() != null ? !getLiveText().equals(liveInfo.getLiveText()) : liveInfo.getLiveText() != null)
            return false;
        return getLiveTeacherName() != null ? getLiveTeacherName().equals(liveInfo.getLiveTeacherName()) : liveInfo.getLiveTeacherName() == null;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2541);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Folds the fields together with multiplier 31; for state 1 and both strings null the
        // result goes 1, then 31*1+0 = 31, then 31*31+0 = 961. The same three fields feed equals,
        // so equal objects get equal hashes.
        int result = getLiveState();
        result = 31 * result + (getLiveText() != null ? getLiveText().hashCode() : 0);
        result = 31 * result + (getLiveTeacherName() != null ? getLiveTeacherName().hashCode() : 0);
        return result;
    }

    /**
     * Groups the allowed liveState codes 0 to 3; as a plain annotation it only documents the field
     * and does no checking of values from setLiveState, JSON or a Parcel.
     */
    private @interface LiveState {
        int UNKNOWN = 0;//暂未知晓直播状态
        int LIVE = 1;//直播中
        int NEXT = 2;//接下来
        int FINISHED = 3;//已结束
    }
}
