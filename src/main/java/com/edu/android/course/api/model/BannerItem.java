/*
 * Holds one banner entry decoded from JSON by Gson, whose @SerializedName keys map response fields
 * onto the private fields, and carries it between Android components as a Parcelable.
 * writeToParcel flattens the object into a Parcel. The Parcel constructor, reached through
 * CREATOR, reads it back. Both walk the same twenty fields in the same order, so they must be
 * edited together. equals and hashCode cover the same twenty fields. Four methods first offer the
 * call to Robust's PatchProxy and run their own body only when no patch claims it.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.course.entity.ImageInfo;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class BannerItem implements Parcelable {
    /**
     * Passed to every PatchProxy.proxy call in this class. When the proxy's result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Several JSON keys differ from the field names, such as image_url for imageUri, price for
     * originPrice and video_item_type for videoBtnType. Renaming a field is safe for Gson as long
     * as its annotation keeps the key.
     */
    @SerializedName("banner_id")
    private String bannerId;

    @SerializedName("banner_name")
    private String bannerName;

    @SerializedName("image_url")
    private String imageUri;

    @SerializedName("mobile_hyperlink")
    private String mobileHyperlink;

    @SerializedName("banner_type")
    private int bannerType;

    @SerializedName("title")
    private String title;

    @SerializedName("photo")
    private ImageInfo imageInfo;

    /**
     * Filled from the remaining_count key and travels in the Parcel as an int, between imageInfo
     * and originPrice.
     */
    @SerializedName("remaining_count")
    private int soreCount;

    @SerializedName("price")
    private String originPrice;

    @SerializedName("pay_price")
    private String payPrice;

    @SerializedName("course_tag")
    private String courseTag;

    @SerializedName("icon_name")
    private String iconName;

    /**
     * Written and read with writeParcelable and readParcelable, so this type must implement
     * Parcelable. equals compares it by reference rather than through Objects.equals.
     */
    @SerializedName("marketing_item_type")
    private MarketingItemType marketingItemType;

    /**
     * Read from current_time and time_end. Both are longs, so each takes eight bytes in the Parcel
     * and is folded to an int before hashCode mixes it in.
     */
    @SerializedName("current_time")
    private long currentTime;

    @SerializedName("time_end")
    private long endTime;

    @SerializedName("video_uri")
    private String videoUri;

    @SerializedName("video_cover")
    private String videoCover;

    @SerializedName("video_floating_cover")
    private String videoFloatingCover;

    @SerializedName("video_watch_amount")
    private String videoWatchAmount;

    @SerializedName("video_item_type")
    private VideoBtnType videoBtnType;

    /**
     * Android uses this static CREATOR to rebuild BannerItem instances and arrays from a Parcel.
     * It has its own changeQuickRedirect, separate from the class-level one.
     */
    public static final Parcelable.Creator<BannerItem> CREATOR = new Parcelable.Creator<BannerItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BannerItem createFromParcel(Parcel in) {
            // A patch that claims this call supplies the BannerItem directly, and the Parcel is
            // then not read here.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2519);
            if (proxy.isSupported) {
                return (BannerItem) proxy.result;
            }
            return new BannerItem(in);
        }

        @Override
        public BannerItem[] newArray(int size) {
            // Only allocates the array, leaving every slot null. This path is not offered to
            // PatchProxy.
            return new BannerItem[size];
        }
    };

    /**
     * Each read must mirror the write at the same position in writeToParcel. Reading a long where
     * an int was written, or swapping two strings, misaligns every field that follows without any
     * error being raised.
     */
    public BannerItem(Parcel parcel) {
        this.bannerId = parcel.readString();
        this.bannerName = parcel.readString();
        this.imageUri = parcel.readString();
        this.mobileHyperlink = parcel.readString();
        this.bannerType = parcel.readInt();
        this.title = parcel.readString();
        // The class loader of the target type lets the Parcel find the concrete Parcelable class.
        // A null written by writeParcelable comes back here as null.
        this.imageInfo = parcel.readParcelable(ImageInfo.class.getClassLoader());
        this.soreCount = parcel.readInt();
        this.originPrice = parcel.readString();
        this.payPrice = parcel.readString();
        this.courseTag = parcel.readString();
        this.iconName = parcel.readString();
        this.marketingItemType = parcel.readParcelable(MarketingItemType.class.getClassLoader());
        this.currentTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.videoUri = parcel.readString();
        this.videoCover = parcel.readString();
        this.videoFloatingCover = parcel.readString();
        this.videoWatchAmount = parcel.readString();
        this.videoBtnType = parcel.readParcelable(VideoBtnType.class.getClassLoader());
    }

    /**
     * The flag is passed on to each nested writeParcelable. Any field added here must also be read
     * at the same point in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The flag is boxed because the proxy takes its arguments as an Object array. When a patch
        // handles the call, nothing is written to the Parcel.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flag)}, this, changeQuickRedirect, false, 2516).isSupported) {
            return;
        }
        parcel.writeString(this.bannerId);
        parcel.writeString(this.bannerName);
        parcel.writeString(this.imageUri);
        parcel.writeString(this.mobileHyperlink);
        parcel.writeInt(this.bannerType);
        parcel.writeString(this.title);
        parcel.writeParcelable(this.imageInfo, flag);
        parcel.writeInt(this.soreCount);
        parcel.writeString(this.originPrice);
        parcel.writeString(this.payPrice);
        parcel.writeString(this.courseTag);
        parcel.writeString(this.iconName);
        parcel.writeParcelable(this.marketingItemType, flag);
        // currentTime then endTime, matching the two readLong calls in the constructor.
        parcel.writeLong(this.currentTime);
        parcel.writeLong(this.endTime);
        parcel.writeString(this.videoUri);
        parcel.writeString(this.videoCover);
        parcel.writeString(this.videoFloatingCover);
        parcel.writeString(this.videoWatchAmount);
        parcel.writeParcelable(this.videoBtnType, flag);
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getMobileHyperlink() {
        return mobileHyperlink;
    }

    public void setMobileHyperlink(String mobileHyperlink) {
        this.mobileHyperlink = mobileHyperlink;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public int getSoreCount() {
        return soreCount;
    }

    public void setSoreCount(int soreCount) {
        this.soreCount = soreCount;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getCourseTag() {
        return courseTag;
    }

    public void setCourseTag(String courseTag) {
        this.courseTag = courseTag;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public MarketingItemType getMarketingItemType() {
        return marketingItemType;
    }

    public void setMarketingItemType(MarketingItemType marketingItemType) {
        this.marketingItemType = marketingItemType;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoFloatingCover() {
        return videoFloatingCover;
    }

    public void setVideoFloatingCover(String videoFloatingCover) {
        this.videoFloatingCover = videoFloatingCover;
    }

    public String getVideoWatchAmount() {
        return videoWatchAmount;
    }

    public void setVideoWatchAmount(String videoWatchAmount) {
        this.videoWatchAmount = videoWatchAmount;
    }

    public VideoBtnType getVideoBtnType() {
        return videoBtnType;
    }

    public void setVideoBtnType(VideoBtnType videoBtnType) {
        this.videoBtnType = videoBtnType;
    }

    /**
     * Two items are equal only when all twenty fields match. Strings and imageInfo are compared
     * with Objects.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2517);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this == o) {
            return true;
        }
        // getClass() is compared rather than instanceof, so an instance of a subclass never equals
        // a plain BannerItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BannerItem that = (BannerItem) o;
        // Primitive fields are checked first, which is cheap. marketingItemType and videoBtnType
        // use != and so match only when both refer to the same instance or both are null.
        if (this.bannerType != that.bannerType || this.soreCount != that.soreCount || this.currentTime != that.currentTime || this.endTime != that.endTime || !Objects.equals(this.bannerId, that.bannerId) || !Objects.equals(this.bannerName, that.bannerName) || !Objects.equals(this.imageUri, that.imageUri) || !Objects.equals(this.mobileHyperlink, that.mobileHyperlink) || !Objects.equals(this.title, that.title) || !Objects.equals(this.imageInfo, that.imageInfo) || !Objects.equals(this.originPrice, that.originPrice) || !Objects.equals(this.payPrice, that.payPrice) || !Objects.equals(this.courseTag, that.courseTag) || !Objects.equals(this.iconName, that.iconName) || this.marketingItemType != that.marketingItemType || !Objects.equals(this.videoUri, that.videoUri) || !Objects.equals(this.videoCover, that.videoCover) || !Objects.equals(this.videoFloatingCover, that.videoFloatingCover) || !Objects.equals(this.videoWatchAmount, that.videoWatchAmount) || this.videoBtnType != that.videoBtnType) {
            return false;
        }
        return true;
    }

    /**
     * Builds the usual 31-multiplier chain over the same fields equals compares, so equal items
     * always hash alike. int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2518);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        String bannerId = this.bannerId;
        // i holds the videoBtnType contribution and stays 0 when that field is null. Every other
        // null field also adds 0.
        int i = 0;
        // Each withX name holds the running value after the step that adds that field. Some steps
        // add two fields at once, such as mobileHyperlink and bannerType into withBannerType.
        int withBannerId = (bannerId != null ? bannerId.hashCode() : 0) * 31;
        String bannerName = this.bannerName;
        int withBannerName = (withBannerId + (bannerName != null ? bannerName.hashCode() : 0)) * 31;
        String imageUri = this.imageUri;
        int withImageUri = (withBannerName + (imageUri != null ? imageUri.hashCode() : 0)) * 31;
        String mobileHyperlink = this.mobileHyperlink;
        int withBannerType = (((withImageUri + (mobileHyperlink != null ? mobileHyperlink.hashCode() : 0)) * 31) + this.bannerType) * 31;
        String title = this.title;
        int withTitle = (withBannerType + (title != null ? title.hashCode() : 0)) * 31;
        ImageInfo imageInfo = this.imageInfo;
        int withSoreCount = (((withTitle + (imageInfo != null ? imageInfo.hashCode() : 0)) * 31) + this.soreCount) * 31;
        String originPrice = this.originPrice;
        int withOriginPrice = (withSoreCount + (originPrice != null ? originPrice.hashCode() : 0)) * 31;
        String payPrice = this.payPrice;
        int withPayPrice = (withOriginPrice + (payPrice != null ? payPrice.hashCode() : 0)) * 31;
        String courseTag = this.courseTag;
        int withCourseTag = (withPayPrice + (courseTag != null ? courseTag.hashCode() : 0)) * 31;
        String iconName = this.iconName;
        int withIconName = (withCourseTag + (iconName != null ? iconName.hashCode() : 0)) * 31;
        MarketingItemType marketingItemType = this.marketingItemType;
        // Adds marketingItemType, currentTime, endTime and videoUri in one step. Each long is
        // folded by XOR-ing its high half into its low half. For example, currentTime 0x100000002
        // gives 0x2 ^ 0x1 = 3.
        int withVideoUri = (((((((withIconName + (marketingItemType != null ? marketingItemType.hashCode() : 0)) * 31) + ((int) (this.currentTime ^ (this.currentTime >>> 32)))) * 31) + ((int) (this.endTime ^ (this.endTime >>> 32)))) * 31) + (this.videoUri != null ? this.videoUri.hashCode() : 0)) * 31;
        String videoCover = this.videoCover;
        int withVideoCover = (withVideoUri + (videoCover != null ? videoCover.hashCode() : 0)) * 31;
        String videoFloatingCover = this.videoFloatingCover;
        int withVideoFloatingCover = (withVideoCover + (videoFloatingCover != null ? videoFloatingCover.hashCode() : 0)) * 31;
        String videoWatchAmount = this.videoWatchAmount;
        int withVideoWatchAmount = (withVideoFloatingCover + (videoWatchAmount != null ? videoWatchAmount.hashCode() : 0)) * 31;
        VideoBtnType videoBtnType = this.videoBtnType;
        // The last field is added without a trailing multiply by 31, so the chain ends on its
        // hash.
        if (videoBtnType != null) {
            i = videoBtnType.hashCode();
        }
        return withVideoWatchAmount + i;
    }

    /**
     * Returns 0 because none of the written fields carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These time accessors are plain field access, with no patch hook and no check that endTime
     * lies after currentTime.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return this.endTime;
    }
}
