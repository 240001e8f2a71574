/*
 * Holds two lists of banner items that Gson reads from the JSON fields banner_list and
 * diamond_banner_list. The object can be written to and rebuilt from a Parcel. The Parcel
 * constructor must read the two lists in the same order writeToParcel writes them, bannerList
 * first. equals and hashCode cover both lists, and getItemType reports a fixed type of 100 for
 * adapters that separate rows by ItemTypeProvider.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.ItemTypeProvider;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BannerInfo implements Parcelable,ItemTypeProvider {


    public static ChangeQuickRedirect patchRedirect;
    /**
     * Android uses this creator to rebuild instances through the Parcel constructor and to make
     * typed arrays.
     */
    public static final Parcelable.Creator<BannerInfo> CREATOR = new Parcelable.Creator() {

        public static ChangeQuickRedirect patchRedirect;

        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        public Object[] newArray(int size) {
            return createArray(size);
        }

        public BannerInfo parseFromParcel(Parcel source) {
            // Builds through the Parcel constructor unless PatchProxy takes the call.
            return PatchProxy.isSupport(new Object[]{source}, this, patchRedirect, false, 2878, new Class[]{Parcel.class}, BannerInfo.class) ? (BannerInfo) PatchProxy.accessDispatch(new Object[]{source}, this, patchRedirect, false, 2878, new Class[]{Parcel.class}, BannerInfo.class) : new BannerInfo(source);
        }

        public BannerInfo[] createArray(int size) {
            return new BannerInfo[size];
        }
    };
    @SerializedName("banner_list")
    private List<BannerItem> bannerList;
    @SerializedName("diamond_banner_list")
    private List<BannerItem> diamondBannerList;


    public BannerInfo() {
    }

    public BannerInfo(Parcel in) {
        // Read order must match writeToParcel: bannerList, then diamondBannerList.
        this.bannerList = in.createTypedArrayList(BannerItem.CREATOR);
        this.diamondBannerList = in.createTypedArrayList(BannerItem.CREATOR);
    }


    public List<BannerItem> getBannerList() {
        return this.bannerList;
    }

    public List<BannerItem> getDiamondBannerList() {
        return this.diamondBannerList;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, patchRedirect, false, 2875, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, patchRedirect, false, 2875, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Each list is written with the BannerItem layout that BannerItem.CREATOR reads back.
            dest.writeTypedList(this.bannerList);
            dest.writeTypedList(this.diamondBannerList);
        }

    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, patchRedirect, false, 2876, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, patchRedirect, false, 2876, new Class[]{Object.class}, Boolean.TYPE);
        } else if (this == o) {
            return true;
        } else if (!(o instanceof BannerInfo)) {
            return false;
        } else {
            BannerInfo that = (BannerInfo) o;
            // Null-safe comparison: two null lists count as equal, while null against non-null
            // does not.
            if (this.getDiamondBannerList() != null) {
                if (!this.getDiamondBannerList().equals(that.getDiamondBannerList())) {
                    return false;
                }
            } else if (that.getDiamondBannerList() != null) {
                return false;
            }

            return this.getBannerList() != null ? this.getBannerList().equals(that.getBannerList()) : that.getBannerList() == null;
        }
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2877, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2877, new Class[0], Integer.TYPE);
        } else {
            // The two list hashes are summed, so equal objects, whose lists are equal, always get
            // equal hashes.
            int result = this.getBannerList() != null ? this.getBannerList().hashCode() : 0;
            result = result + (this.getDiamondBannerList() != null ? this.getDiamondBannerList().hashCode() : 0);
            return result;
        }
    }

    @Override
    public int getItemType() {
        // A fixed type, so every BannerInfo is treated as the same kind of item.
        return 100;
    }
}
