/*
 * Describes one video resource (id, name, size, duration, playback-speed support and resolution
 * ordinal), mapped from JSON keys and passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same six-field order, and CREATOR rebuilds instances
 * through that constructor unless PatchProxy supplies a result.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VideoResource implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("video_id")
    private String vId;
    @SerializedName("name")
    private String name;
    @SerializedName("size")
    private int size;
    @SerializedName("duration")
    private int duration;

    // 视频是否支持倍速
    private boolean supportPlaySpeed = false;

    private int resolutionOrdinal = 0;  // 该vid的清晰度的序号

    public VideoResource(){

    }

    /**
     * Reads the fields in writeToParcel's order; the speed flag travels as an int and only exactly
     * 1 reads back as true.
     */
    public VideoResource(Parcel in) {
        vId = in.readString();
        name = in.readString();
        size = in.readInt();
        duration = in.readInt();
        supportPlaySpeed = in.readInt() == 1;
        resolutionOrdinal = in.readInt();
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    private int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isSupportPlaySpeed() {
        return supportPlaySpeed;
    }

    public void setSupportPlaySpeed(boolean supportPlaySpeed) {
        this.supportPlaySpeed = supportPlaySpeed;
    }

    public static final Creator<VideoResource> CREATOR = new Creator<VideoResource>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public VideoResource createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2577);
            if (result.isSupported) {
                return (VideoResource) result.result;
            }

            return new VideoResource(in);
        }

        @Override
        public VideoResource[] newArray(int size) {
            return new VideoResource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest,new Integer(flags)},this, changeQuickRedirect,false,2576).isSupported){
            return;
        }

        dest.writeString(vId);
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeInt(duration);
        // Written as 1 or 0 so the constructor's equals-1 test restores the same boolean.
        dest.writeInt(supportPlaySpeed ? 1 : 0);
        dest.writeInt(resolutionOrdinal);
    }

    public int getResolutionOrdinal() {
        return resolutionOrdinal;
    }

    public void setResolutionOrdinal(int resolutionOrdinal) {
        this.resolutionOrdinal = resolutionOrdinal;
    }
}
