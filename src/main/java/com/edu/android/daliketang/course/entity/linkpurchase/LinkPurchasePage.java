/*
 * Models one page of the linked-purchase flow: its texts, colour, images, a list of course-card
 * groups, default prices, promotions and an optional single group under aladdin_lamp_banke. Gson
 * fills it from JSON. writeToParcel and the Parcel constructor flatten and rebuild it field by
 * field. Nested LinkPurchaseBankes, LinkPurchasePageHeadImage, PromotionInfo and
 * LinkPurchaseAladdin objects go through their own parcel code. Setters let callers replace the
 * default prices and promotions after parsing, and the getters expose the rest read-only.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.PromotionInfo;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class LinkPurchasePage implements Parcelable {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("subject")
    private String subject;
    @SerializedName("title")
    private String title;
    @SerializedName("bankes")
    private List<LinkPurchaseBankes> bankes;
    @SerializedName("head_image")
    private LinkPurchasePageHeadImage headImage;
    @SerializedName("bk_color")
    private String bkColor;
    @SerializedName("tail_info")
    private String tailInfo;
    @SerializedName("tail_image_url")
    private String tailImageUrl;
    @SerializedName("mid_image_url")
    private String midImageUrl;
    @SerializedName("bankes_icon_url")
    private String bankesIconUrl;
    /**
     * Stored as a whole number exactly as the JSON sends it; setDefaultTotalPrice can overwrite it
     * later.
     */
    @SerializedName("default_total_price")
    private int defaultTotalPrice;
    @SerializedName("default_pay_price")
    private int defaultPayPrice;

    @SerializedName("default_promotions")
    private List<PromotionInfo> defaultPromotions;

    @SerializedName("page_desc")
    private String pageDesc;

    /**
     * Optional extra group. When the JSON omits it, it stays null, and writeParcelable carries
     * that null through the Parcel.
     */
    @SerializedName("aladdin_lamp_banke")
    private LinkPurchaseAladdin aladdinLampBanke;

    public LinkPurchasePage(Parcel in) {
        subject = in.readString();
        title = in.readString();
        // Typed lists and nested Parcelables must be read at the same position they were written.
        // Reordering either side shifts every later field.
        bankes = in.createTypedArrayList(LinkPurchaseBankes.CREATOR);
        // readParcelable needs a class loader to resolve the class name stored in the stream. It
        // returns null when writeParcelable was given null.
        headImage = in.readParcelable(LinkPurchasePageHeadImage.class.getClassLoader());
        bkColor = in.readString();
        tailInfo = in.readString();
        tailImageUrl = in.readString();
        midImageUrl = in.readString();
        bankesIconUrl = in.readString();
        defaultTotalPrice = in.readInt();
        defaultPayPrice = in.readInt();
        // Uses PromotionInfo's own CREATOR, so that class's parcel order must also stay
        // consistent.
        defaultPromotions = in.createTypedArrayList(PromotionInfo.CREATOR);
        pageDesc = in.readString();
        aladdinLampBanke = in.readParcelable(LinkPurchaseAladdin.class.getClassLoader());
    }

    public static final Creator<LinkPurchasePage> CREATOR = new Creator<LinkPurchasePage>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchasePage createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result replaces the page read
            // from the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4178);
            if (result.isSupported) {
                return (LinkPurchasePage) result.result;
            }
            return new LinkPurchasePage(in);
        }

        @Override
        public LinkPurchasePage[] newArray(int size) {
            return new LinkPurchasePage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4177).isSupported) {
            return;
        }
        dest.writeString(subject);
        dest.writeString(title);
        // Each group in the list writes its own parcelled fields through
        // LinkPurchaseBankes.writeToParcel.
        dest.writeTypedList(bankes);
        dest.writeParcelable(headImage, flags);
        dest.writeString(bkColor);
        dest.writeString(tailInfo);
        dest.writeString(tailImageUrl);
        dest.writeString(midImageUrl);
        dest.writeString(bankesIconUrl);
        dest.writeInt(defaultTotalPrice);
        dest.writeInt(defaultPayPrice);
        // A null promotions list is written as a -1 count and comes back null.
        dest.writeTypedList(defaultPromotions);
        dest.writeString(pageDesc);
        dest.writeParcelable(aladdinLampBanke, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBankesIconUrl() {
        return bankesIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getTailInfo() {
        return tailInfo;
    }

    public List<LinkPurchaseBankes> getBankes() {
        return bankes;
    }

    public LinkPurchasePageHeadImage getHeadImage() {
        return headImage;
    }


    public String getBkColor() {
        return bkColor;
    }

    public int getDefaultTotalPrice() {
        return defaultTotalPrice;
    }

    public int getDefaultPayPrice() {
        return defaultPayPrice;
    }

    public String getMidImageUrl() {
        return midImageUrl;
    }

    /**
     * Overwrites the parsed default; the new value is also what writeToParcel will send.
     */
    public void setDefaultTotalPrice(int price) {
        defaultTotalPrice = price;
    }

    public void setDefaultPayPrice(int price) {
        defaultPayPrice = price;
    }

    public String getTailImageUrl() {
        return tailImageUrl;
    }

    public String getPageDesc() {
        return pageDesc;
    }

    public LinkPurchaseAladdin getAladdinLampBanke() {
        return aladdinLampBanke;
    }

    /**
     * Replaces the promotions list by reference; this class has no getter for it.
     */
    public void setDefaultPromotions(List<PromotionInfo> promotions){
        defaultPromotions = promotions;
    }
}
