/*
 * One banner entry, read by Gson from JSON fields and flattened into a Parcel. The Parcel
 * constructor and writeToParcel must use the same field order: id, name, image URL, hyperlink,
 * type, title, then the photo as a nested Parcelable. equals and hashCode cover only id, name,
 * image URL, photo and hyperlink. Two items that differ only in bannerType or title are therefore
 * equal and hash alike.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BannerItem implements Parcelable {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Android uses this creator to rebuild items through the Parcel constructor, for example from
     * BannerInfo's typed lists.
     */
    public static final Parcelable.Creator<BannerItem> CREATOR = new Parcelable.Creator() {

        public static ChangeQuickRedirect patchRedirect;

        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        public Object[] newArray(int size) {
            return createArray(size);
        }

        public BannerItem parseFromParcel(Parcel source) {
            return PatchProxy.isSupport(new Object[]{source}, this, patchRedirect, false, 2882, new Class[]{Parcel.class}, BannerItem.class) ? (BannerItem) PatchProxy.accessDispatch(new Object[]{source}, this, patchRedirect, false, 2882, new Class[]{Parcel.class}, BannerItem.class) : new BannerItem(source);
        }

        public BannerItem[] createArray(int size) {
            return new BannerItem[size];
        }
    };
    @SerializedName("banner_id")
    private String bannerId;
    @SerializedName("banner_name")
    private String bannerName;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Nested image data, written after every other field.
     */
    @SerializedName("photo")
    private ImageInfo photo;
    @SerializedName("mobile_hyperlink")
    private String mobileHyperlink;
    /**
     * A primitive int, so it stays 0 when the JSON has no banner_type.
     */
    @SerializedName("banner_type")
    private int bannerType;
    @SerializedName("title")
    private String title;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * made on the other.
     */
    public BannerItem(Parcel in) {
        this.bannerId = in.readString();
        this.bannerName = in.readString();
        this.imageUrl = in.readString();
        this.mobileHyperlink = in.readString();
        this.bannerType = in.readInt();
        this.title = in.readString();
        // ImageInfo's class loader is passed so the nested Parcelable's class can be resolved.
        this.photo = in.readParcelable(ImageInfo.class.getClassLoader());

    }


    public String getBannerId() {
        return this.bannerId;
    }

    public String getBannerName() {
        return this.bannerName;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getMobileHyperlink() {
        return this.mobileHyperlink;
    }

    public int getBannerType() {
        return this.bannerType;
    }

    public String getTitle() {
        return this.title;
    }

    public ImageInfo getPhoto() {
        return this.photo;
    }


    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, patchRedirect, false, 2879, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, patchRedirect, false, 2879, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            dest.writeString(this.bannerId);
            dest.writeString(this.bannerName);
            dest.writeString(this.imageUrl);
            dest.writeString(this.mobileHyperlink);
            dest.writeInt(this.bannerType);
            dest.writeString(this.title);
            // The caller's flags are passed through to the nested photo.
            dest.writeParcelable(this.photo, flags);
        }

    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, patchRedirect, false, 2880, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, patchRedirect, false, 2880, new Class[]{Object.class}, Boolean.TYPE);
        } else if (this == o) {
            return true;
        } else if (!(o instanceof BannerItem)) {
            return false;
        } else {
            BannerItem that = (BannerItem) o;
            // Each field is compared null-safely: both null matches, and null against a value does
            // not.
            if (this.getBannerId() != null) {
                if (!this.getBannerId().equals(that.getBannerId())) {
                    return false;
                }
            } else if (that.getBannerId() != null) {
                return false;
            }

            if (this.getBannerName() != null) {
                if (!this.getBannerName().equals(that.getBannerName())) {
                    return false;
                }
            } else if (that.getBannerName() != null) {
                return false;
            }

            if (this.getImageUrl() != null) {
                if (!this.getImageUrl().equals(that.getImageUrl())) {
                    return false;
                }
            } else if (that.getImageUrl() != null) {
                return false;
            }

            // ImageInfo shows no equals override, so photos match only when they are the same
            // object; separately unparcelled items with equal photo data are unequal.
            if (this.getPhoto() != null) {
                if (!this.getPhoto().equals(that.getPhoto())) {
                    return false;
                }
            } else if (that.getPhoto() != null) {
                return false;
            }

            // bannerType and title are not compared.
            return this.getMobileHyperlink() != null ? this.getMobileHyperlink().equals(that.getMobileHyperlink()) : that.getMobileHyperlink() == null;
        }
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2881, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2881, new Class[0], Integer.TYPE);
        } else {
            // Fields are combined as result = 31 * result + hash; example: id hash 1 with every
            // other field null gives 1, 31, 961, 29791, then 923521.
            int result = this.getBannerId() != null ? this.getBannerId().hashCode() : 0;
            result = 31 * result + (this.getBannerName() != null ? this.getBannerName().hashCode() : 0);
            result = 31 * result + (this.getImageUrl() != null ? this.getImageUrl().hashCode() : 0);
            result = 31 * result + (this.getMobileHyperlink() != null ? this.getMobileHyperlink().hashCode() : 0);
            result = 31 * result + (this.getPhoto() != null ? this.getPhoto().hashCode() : 0);
            return result;
        }
    }
}
