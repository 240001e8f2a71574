/*
 * Holds one 课次 with its id, texts, 课时 list, tags, the isSuyang flag and a playback status. Gson
 * fills it from JSON, and it also travels between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * description： 课次
 */
@Keep
public class KeciItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String keci_id;
    private String keci_name;
    private String count_text;
    private String keci_date_text;
    private String keci_clock_text;
    private List<KeshiItem> keshi_list;
    private List<String> tags;

    private boolean isSuyang;

    @SerializedName("PlaybackStatus")
    private KeciPlaybackStatus playbackStatus;

    public KeciItem(Parcel in) {
        keci_id = in.readString();
        keci_name = in.readString();
        count_text = in.readString();
        keci_date_text = in.readString();
        keci_clock_text = in.readString();
        keshi_list = in.createTypedArrayList(KeshiItem.CREATOR);
        tags = in.createStringArrayList();
        // Any positive int reads as true; writeToParcel only writes 1 or 0.
        isSuyang = in.readInt() > 0;
        int status = in.readInt();
        // -1 marks a null status, and any other value is an ordinal. Reordering the enum constants
        // therefore changes how parcelled data is read back.
        playbackStatus = status == -1 ? null : KeciPlaybackStatus.values()[status];
    }

    public List<String> getTags() {
        return tags;
    }

    public String getKeci_id() {
        return keci_id;
    }

    public String getKeci_name() {
        return keci_name;
    }

    public String getCount_text() {
        return count_text;
    }

    public String getKeci_date_text() {
        return keci_date_text;
    }

    public String getKeci_clock_text() {
        return keci_clock_text;
    }

    public List<KeshiItem> getKeshi_list() {
        return keshi_list;
    }

    public KeciPlaybackStatus getPlaybackStatus() {
        return playbackStatus;
    }

    public static final Creator<KeciItem> CREATOR = new Creator<KeciItem>() {
        @Override
        public KeciItem createFromParcel(Parcel in) {
            return new KeciItem(in);
        }

        @Override
        public KeciItem[] newArray(int size) {
            return new KeciItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When a patch handles the call, nothing is written here.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4140).isSupported) {
            return;
        }
        parcel.writeString(keci_id);
        parcel.writeString(keci_name);
        parcel.writeString(count_text);
        parcel.writeString(keci_date_text);
        parcel.writeString(keci_clock_text);
        // Each KeshiItem goes through its own writeToParcel here and is read back through
        // KeshiItem.CREATOR.
        parcel.writeTypedList(keshi_list);
        parcel.writeStringList(tags);
        parcel.writeInt(isSuyang ? 1 : 0);
        // The ordinal, not the serialized name, goes into the parcel. For example, PlayBackReady
        // is written as 2 and restored via values()[2].
        parcel.writeInt(playbackStatus == null ? -1 : playbackStatus.ordinal());
    }

    public boolean isSuyang() {
        return isSuyang;
    }

    public void setSuyang(boolean suyang) {
        isSuyang = suyang;
    }

    /**
     * Gson maps the JSON strings "0", "1" and "2" to these constants through SerializedName, while
     * parcels use ordinals. The two happen to follow the same order.
     */
    public enum KeciPlaybackStatus {

        /**
         * 未展示
         */
        @SerializedName("0")
        Unshown,

        /**
         * 待上课
         */
        @SerializedName("1")
        WaitingForClass,

        /**
         * 可回放
         */
        @SerializedName("2")
        PlayBackReady;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
