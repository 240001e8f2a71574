/*
 * Top-level result of the linked-purchase query: a time-info object, a list of pages, selected
 * total and pay prices, a promotion bar and a page title. The class is a Parcelable whose
 * writeToParcel writes only its own fields, pages first. Each page then writes its own nested
 * groups and images. It is also a TypedItem returning a fixed type code, and setPageIndex lets
 * callers track which page is current.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class LinkPurchaseResponse extends BaseResponse implements Parcelable,
        TypedItem {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("time_info")
    private LinkPurchaseTimeInfo timeInfo;

    @SerializedName("pages")
    private List<LinkPurchasePage> pages;

    @SerializedName("total_price_selected")
    private int totalPriceSelected;

    @SerializedName("pay_price_selected")
    private int payPriceSelected;

    @SerializedName("promotion_bar")
    private String promotionBar;

    @SerializedName("page_title")
    private String pageTitle;

    /**
     * Has no annotation, so Gson matches only a key named pageIndex. Otherwise it stays 0 until
     * setPageIndex changes it.
     */
    private int pageIndex;

    @Override
    public int getItemType() {
        return 11301;
    }

    public LinkPurchaseResponse(Parcel in) {
        pages = in.createTypedArrayList(LinkPurchasePage.CREATOR);
        // readParcelable uses this class loader to resolve the time-info class; it yields null if
        // null was written.
        timeInfo = in.readParcelable(LinkPurchaseTimeInfo.class.getClassLoader());
        totalPriceSelected = in.readInt();
        payPriceSelected = in.readInt();
        promotionBar = in.readString();
        pageTitle = in.readString();
        // Read last because writeToParcel writes it last; adding a field in between would shift
        // it.
        pageIndex = in.readInt();
    }

    public static final Creator<LinkPurchaseResponse> CREATOR = new Creator<LinkPurchaseResponse>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchaseResponse createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result is returned instead of a
            // newly read response.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4188);
            if (result.isSupported) {
                return (LinkPurchaseResponse) result.result;
            }
            return new LinkPurchaseResponse(in);
        }

        @Override
        public LinkPurchaseResponse[] newArray(int size) {
            return new LinkPurchaseResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4187).isSupported) {
            return;
        }
        // Pages are written as a typed list, so a null list becomes a -1 count and reads back as
        // null.
        dest.writeTypedList(pages);
        dest.writeParcelable(timeInfo, flags);
        dest.writeInt(totalPriceSelected);
        dest.writeInt(payPriceSelected);
        dest.writeString(promotionBar);
        dest.writeString(pageTitle);
        dest.writeInt(pageIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LinkPurchaseTimeInfo getTimeInfo() {
        return timeInfo;
    }

    public List<LinkPurchasePage> getPages() {
        return pages;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int idx){
        pageIndex = idx;
    }

    public int getTotalPriceSelected() {
        return totalPriceSelected;
    }

    public int getPayPriceSelected() {
        return payPriceSelected;
    }

    public String getPromotionBar() {
        return promotionBar;
    }

}
