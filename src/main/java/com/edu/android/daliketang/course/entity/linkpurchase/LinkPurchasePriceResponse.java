/*
 * Holds the result of a price query: total and pay prices, a promotion list, a promotion-bar text
 * and an optional alert wrapped in LinkPurchaseDoubleCheck. The class extends BaseResponse, yet
 * writeToParcel writes only the five fields declared here. Anything held by the superclass
 * therefore does not travel in a Parcel. The Parcel constructor reads the fields in the same order
 * they are written, and the getters are read-only.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.PromotionInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class LinkPurchasePriceResponse extends BaseResponse implements Parcelable {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("total_price")
    private int totalPrice;

    @SerializedName("pay_price")
    private int payPrice;

    @SerializedName("promotions")
    private List<PromotionInfo> promotions;

    @SerializedName("promotion_bar")
    private String promotionBar;

    /**
     * Null when the JSON omits promotion_alert. writeParcelable and readParcelable carry that null
     * unchanged.
     */
    @SerializedName("promotion_alert")
    private LinkPurchaseDoubleCheck promotionAlert;

    /**
     * Gson builds this class without a constructor; this one is used only for Parcel reads.
     */
    public LinkPurchasePriceResponse(Parcel in) {
        totalPrice = in.readInt();
        payPrice = in.readInt();
        promotions = in.createTypedArrayList(PromotionInfo.CREATOR);
        promotionBar = in.readString();
        // The class loader lets readParcelable resolve LinkPurchaseDoubleCheck from the class name
        // stored in the stream.
        promotionAlert = in.readParcelable(LinkPurchaseDoubleCheck.class.getClassLoader());
    }

    public static final Creator<LinkPurchasePriceResponse> CREATOR = new Creator<LinkPurchasePriceResponse>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchasePriceResponse createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result is returned instead.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4184);
            if (result.isSupported) {
                return (LinkPurchasePriceResponse) result.result;
            }
            return new LinkPurchasePriceResponse(in);
        }

        @Override
        public LinkPurchasePriceResponse[] newArray(int size) {
            return new LinkPurchasePriceResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4183).isSupported) {
            return;
        }
        // Both prices are plain ints, so their order here and in the constructor is the only thing
        // keeping them apart.
        dest.writeInt(totalPrice);
        dest.writeInt(payPrice);
        dest.writeTypedList(promotions);
        dest.writeString(promotionBar);
        dest.writeParcelable(promotionAlert, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public LinkPurchaseDoubleCheck getPromotionAlert() {
        return promotionAlert;
    }

    public String getPromotionBar() {
        return promotionBar;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public List<PromotionInfo> getPromotions() {
        return promotions;
    }
}
