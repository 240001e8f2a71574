/*
 * Holds an image URL with a width and height, read by Gson from JSON and passed through Parcels.
 * The Parcel constructor reads url, width, then height, the same order writeToParcel writes them.
 * BannerItem stores one of these as its photo. No equals or hashCode is declared, so instances
 * compare by identity.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageInfo implements Parcelable {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Android uses this creator to rebuild instances when BannerItem reads its photo.
     */
    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator() {

        public static ChangeQuickRedirect patchRedirect;

        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        public Object[] newArray(int size) {
            return createArray(size);
        }

        public ImageInfo parseFromParcel(Parcel source) {
            return PatchProxy.isSupport(new Object[]{source}, this, patchRedirect, false, 2905, new Class[]{Parcel.class}, ImageInfo.class) ? (ImageInfo) PatchProxy.accessDispatch(new Object[]{source}, this, patchRedirect, false, 2905, new Class[]{Parcel.class}, ImageInfo.class) : new ImageInfo(source);
        }

        public ImageInfo[] createArray(int size) {
            return new ImageInfo[size];
        }
    };
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    /**
     * Read order must match writeToParcel: url, then width, then height.
     */
    public ImageInfo(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();

    }


    public void writeToParcel(Parcel dest, int flags) {
        // The int flags is boxed because PatchProxy takes its arguments as an Object array.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 2904, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 2904, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            dest.writeString(this.url);
            // Width and height are primitive ints, so they are 0 when the JSON leaves them out.
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Returns 0: no special contents are declared for this Parcelable.
     */
    public int describeContents() {
        return 0;
    }
}
