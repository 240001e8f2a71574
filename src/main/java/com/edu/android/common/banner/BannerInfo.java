/*
 * Holds two lists of banner items, bound from the JSON fields banner_list and diamond_banner_list,
 * and carries them across Android Parcels. writeToParcel writes bannerList and then
 * diamondBannerList, and the Parcel constructor reads them back in that same order, so the two
 * must change together. equals and hashCode cover both lists, which lets CourseBannerView skip
 * rebinding data equal to what it already shows.
 */
package com.edu.android.common.banner;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.edu.android.course.api.model.BannerItem;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BannerInfo implements Parcelable, TypedItem {

  /**
   * Read by the PatchProxy.proxy calls in this class; when a call reports isSupported, its result
   * is returned in place of the method body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  @SerializedName("banner_list")
  private List<BannerItem> bannerList;
  @SerializedName("diamond_banner_list")
  private List<BannerItem> diamondBannerList;

  /**
   * createFromParcel goes through createBannerInfo, which uses the PatchProxy result when
   * supported and otherwise calls the Parcel constructor.
   */
  public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BannerInfo createBannerInfo(final Parcel parcel) {
      PatchProxyResult patchProxyResult = PatchProxy
          .proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 1033);
      if (patchProxyResult.isSupported) {
        return (BannerInfo) patchProxyResult.result;
      }
      return new BannerInfo(parcel);
    }

    @Override
    public BannerInfo[] newArray(final int i) {
      return createArray(i);
    }

    @Override
    public BannerInfo createFromParcel(final Parcel parcel) {
      return createBannerInfo(parcel);
    }

    public BannerInfo[] createArray(final int size) {
      return new BannerInfo[size];
    }

  };

  /**
   * Both lists stay null until Gson or a caller fills them; the getters and equals accept nulls.
   */
  public BannerInfo() {

  }

  public BannerInfo(final Parcel parcel) {
    // The read order must match writeToParcel. A list written as null by writeTypedList comes back
    // as null, not empty.
    bannerList = parcel.createTypedArrayList(BannerItem.CREATOR);
    diamondBannerList = parcel.createTypedArrayList(BannerItem.CREATOR);
  }

  public List<BannerItem> getBannerList() {
    return bannerList;
  }

  public List<BannerItem> getDiamondBannerList() {
    return diamondBannerList;
  }

  @Override
  public int getItemType() {
    return 100;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int i) {
    if (PatchProxy
        .proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect,
            false, 1030).isSupported) {
      return;
    }
    parcel.writeTypedList(bannerList);
    parcel.writeTypedList(diamondBannerList);
  }

  @Override
  public boolean equals(final Object obj) {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1031);
    if (patchProxyResult.isSupported) {
      return ((Boolean) patchProxyResult.result).booleanValue();
    } else if (this == obj) {
      return true;
    } else {
      if (!(obj instanceof BannerInfo)) {
        return false;
      }

      BannerInfo bannerInfo = (BannerInfo) obj;
      // Null-safe comparison: two null diamond lists count as equal, but a null and a non-null
      // list do not. bannerList is checked the same way below.
      if (getDiamondBannerList() != null ? !getDiamondBannerList()
          .equals(bannerInfo.getDiamondBannerList()) : bannerInfo.getDiamondBannerList() != null) {
        return false;
      }
      if (getBannerList() != null) {
        return getBannerList().equals(bannerInfo.getBannerList());
      }

      return bannerInfo.getBannerList() == null;
    }
  }

  @Override
  public int hashCode() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1032);
    // Sums the two list hashes and uses 0 for a null list, so objects that are equal under equals
    // get the same hash.
    return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue()
        : (getBannerList() != null ? getBannerList().hashCode() : 0) + (
            getDiamondBannerList() != null ? getDiamondBannerList().hashCode() : 0);
  }

}
