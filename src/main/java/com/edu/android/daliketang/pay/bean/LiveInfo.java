/*
 * Holds a live state code, a hint text and a teacher name, mapped by Gson from live_state,
 * live_text and live_teacher_name. The JSON key live_text fills the field liveHint. In a Parcel
 * the data is one int followed by two strings. writeToParcel writes them, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("live_state")
    private int liveState;
    /**
     * Gson matches on the annotation, not the field name, so renaming the field keeps the mapping,
     * but editing the annotation changes which key is read.
     */
    @SerializedName("live_text")
    private String liveHint;
    @SerializedName("live_teacher_name")
    private String liveTeacherName;

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel source) {
            return new LiveInfo(source);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };

    public LiveInfo(){

    }

    /**
     * The order here must match writeToParcel: liveState, then liveHint, then liveTeacherName.
     */
    public LiveInfo(Parcel in) {
        liveState = in.readInt();
        liveHint = in.readString();
        liveTeacherName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13391);
        if (proxy.isSupported) {
            return;
        }
        dest.writeInt(liveState);
        dest.writeString(liveHint);
        dest.writeString(liveTeacherName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getLiveHint() {
        return liveHint;
    }

    public void setLiveHint(String liveHint) {
        this.liveHint = liveHint;
    }

    public String getLiveTeacherName() {
        return liveTeacherName;
    }

    public void setLiveTeacherName(String liveTeacherName) {
        this.liveTeacherName = liveTeacherName;
    }

    @Override
    public String toString() {
        // A loaded Robust patch may supply the whole string. Otherwise the int liveState is
        // printed inside quotes, the same way as the two strings.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13392);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            return "LiveInfo{" +
                    "liveState='" + liveState + '\'' +
                    ", liveHint='" + liveHint + '\'' +
                    ", liveTeacherName='" + liveTeacherName + '\'' +
                    '}';
        }
    }
}
