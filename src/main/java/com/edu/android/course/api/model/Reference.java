/*
 * Describes a reference item by a name and an ImageInfo photo, filled from JSON and passed as a
 * Parcelable. writeToParcel writes the name and then the photo, and the Parcel constructor reads
 * them back in that order, resolving the photo with ImageInfo's class loader. The no-argument
 * constructor builds an empty instance that the setters then fill. Creation, writing and toString
 * are each first offered to PatchProxy.proxy using the static changeQuickRedirect.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.course.entity.ImageInfo;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 参考文献
 */
public class Reference implements Parcelable {

    public static final Creator<Reference> CREATOR = new Creator<Reference>() {
        @Override
        public Reference createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2557);
            if (proxyResult.isSupported) {
                return (Reference) proxyResult.result;
            }
            return new Reference(in);
        }

        @Override
        public Reference[] newArray(int size) {
            return new Reference[size];
        }
    };
    // Robust hot-fix hook
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("name")
    private String name;//参考文献名称
    @SerializedName("photo")
    private ImageInfo photo;//参考文献持有图片

    public Reference() {
    }

    public Reference(Parcel in) {
        name = in.readString();
        // A null photo written by writeParcelable comes back as null, so getPhoto may return null
        // after a round trip.
        photo = in.readParcelable(ImageInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Returns before writing either field when a patch handles the call.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2555).isSupported) {
            return;
        }
        dest.writeString(name);
        // The photo is written with the caller's flags and read back with ImageInfo's class loader.
        dest.writeParcelable(photo, flags);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageInfo getPhoto() {
        return photo;
    }

    public void setPhoto(ImageInfo photo) {
        this.photo = photo;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2556);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The photo part comes from ImageInfo's own toString, or reads null when there is no
        // photo.
        return "Reference{" +
                "name='" + name + '\'' +
                ", photo=" + photo +
                '}';
    }
}
