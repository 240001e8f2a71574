/*
 * Wraps a list of BannerItems as a single adapter item with view type 667, and carries that list
 * across an Android Parcel. The list is the only state. writeToParcel writes it as a typed list,
 * and CREATOR rebuilds it with BannerItem.CREATOR through the default constructor and the setter,
 * because the class declares no Parcel constructor. Equality and hashing depend only on the list,
 * with a null list matching only another null list.
 */
package com.edu.android.daliketang.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.banner.BannerInfo;
import com.edu.android.course.api.model.BannerItem;

import java.util.List;

public class DiamondInfo implements Parcelable, TypedItem {

    private List<BannerItem> bannerItems;

    public List<BannerItem> getBannerItems() {
        return bannerItems;
    }

    public void setBannerItems(List<BannerItem> bannerItems) {
        this.bannerItems = bannerItems;
    }

    // Unparcels into a DiamondInfo
    public static final Creator<DiamondInfo> CREATOR = new Creator<DiamondInfo>() {
        @Override
        public DiamondInfo createFromParcel(Parcel in) {
            DiamondInfo info = new DiamondInfo();
            // A list that was written as null unparcels as null rather than as an empty list.
            info.setBannerItems(in.createTypedArrayList(BannerItem.CREATOR));
            return info;
        }

        @Override
        public DiamondInfo[] newArray(int size) {
            return new DiamondInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bannerItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiamondInfo)) {
            return false;
        }

        DiamondInfo diamondInfo = (DiamondInfo) o;

        // Delegates to List.equals, so the items must match pairwise and in the same order.
        return getBannerItems() != null ?
                getBannerItems().equals(diamondInfo.getBannerItems()) : diamondInfo.getBannerItems() == null;
    }

    @Override
    public int hashCode() {
        return getBannerItems() != null ? getBannerItems().hashCode() : 0;
    }

    @Override
    public int getItemType() {
        // adapter view type for the diamond area
        return 667;
    }
}
