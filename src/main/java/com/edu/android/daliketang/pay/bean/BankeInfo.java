/*
 * Holds banke and xiaoban ids with a title and a xiaoban name. Gson fills the fields from JSON
 * through the SerializedName keys, and the class travels between components as a Parcelable. The
 * Parcel constructor reads the four strings in the same order that writeToParcel writes them, and
 * CREATOR rebuilds instances through that constructor. The no-argument constructor makes an empty
 * instance for Gson or for callers that use the setters.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 班课信息
 */
public class BankeInfo implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson matches the JSON key banke_id, not the field name, so the field can be renamed freely
     * but the annotation must match the server.
     */
    @SerializedName("banke_id")
    private String bankeId;
    @SerializedName("xiaoban_id")
    private String xiaobanId;
    @SerializedName("title")
    private String title;
    @SerializedName("xiaoban_name")
    private String xiaobanName;

    public String getBankeId() {
        return bankeId;
    }

    public void setBankeId(String bankeId) {
        this.bankeId = bankeId;
    }

    public String getXiaobanId() {
        return xiaobanId;
    }

    public void setXiaobanId(String xiaobanId) {
        this.xiaobanId = xiaobanId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getXiaobanName() {
        return xiaobanName;
    }

    public void setXiaobanName(String xiaobanName) {
        this.xiaobanName = xiaobanName;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13361);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Fields missing from the JSON print as null, because none has a default.
        return "BankeInfo{" +
                "bankeId='" + bankeId + '\'' +
                ", xiaobanId='" + xiaobanId + '\'' +
                ", title='" + title + '\'' +
                ", xiaobanName='" + xiaobanName + '\'' +
                '}';
    }

    /**
     * Parcels carry no field names, so the read order must match writeToParcel exactly; swapping
     * two reads silently swaps their values.
     */
    public BankeInfo(Parcel in) {
        bankeId = in.readString();
        xiaobanId = in.readString();
        title = in.readString();
        xiaobanName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13360).isSupported) {
            return;
        }
        dest.writeString(bankeId);
        dest.writeString(xiaobanId);
        dest.writeString(title);
        dest.writeString(xiaobanName);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<BankeInfo> CREATOR = new Creator<BankeInfo>() {
        @Override
        public BankeInfo createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13362);
            if (result.isSupported) {
                return (BankeInfo) result.result;
            }
            return new BankeInfo(in);
        }

        @Override
        public BankeInfo[] newArray(int size) {
            // Returns an array of nulls, which the Parcel fills when it unparcels an array of
            // these objects.
            return new BankeInfo[size];
        }
    };

    /**
     * All four fields stay null until they are set or filled by Gson.
     */
    public BankeInfo() {
    }
}
