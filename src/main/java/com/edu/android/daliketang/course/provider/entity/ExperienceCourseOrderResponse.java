/*
 * Holds the reply to createConfirmOrder: order detail, a list of cards, an address and pay info,
 * read from JSON by key. It can also pass between components as a Parcelable. writeToParcel and
 * the Parcel constructor must move the four fields in the same order. CREATOR routes through
 * parseParcel, so both ways of building from a parcel meet in one place.
 */
package com.edu.android.daliketang.course.provider.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.PayInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ExperienceCourseOrderResponse extends BaseResponse implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("order_info")
    private OrderDetail orderDetail;

    @SerializedName("cards")
    private List<Card> cards;

    @SerializedName("address")
    private AddressInfo addressInfo;

    @SerializedName("tt_pay_info")
    private PayInfo payInfo;

    /**
     * Reads in the order writeToParcel wrote: orderDetail, cards, addressInfo, payInfo. Swapping
     * any two would hand one type's bytes to another type's reader. createTypedArrayList returns
     * null when a null list was written.
     */
    public ExperienceCourseOrderResponse(Parcel parcel){
        orderDetail = parcel.readParcelable(OrderDetail.class.getClassLoader());
        cards = parcel.createTypedArrayList(Card.CREATOR);
        addressInfo = parcel.readParcelable(AddressInfo.class.getClassLoader());
        payInfo = parcel.readParcelable(PayInfo.class.getClassLoader());
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5428);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only orderDetail, addressInfo and payInfo reach the text. The card entry is a fixed
        // empty string, so the cards list never appears in this output.
        return "PreOrderResponse{"
                + "orderInfo=" + orderDetail
                + ", card=" + ""
                + ", addressInfo=" + addressInfo
                + ", payInfo=" + payInfo
                + '}';
    }

    public static final Creator<ExperienceCourseOrderResponse> CREATOR = new Creator<ExperienceCourseOrderResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ExperienceCourseOrderResponse parseParcel(Parcel parcel){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5430);
            if (result.isSupported) {
                return (ExperienceCourseOrderResponse) result.result;
            }
            return new ExperienceCourseOrderResponse(parcel);
        }

        public ExperienceCourseOrderResponse[] createArray(int size){
            return new ExperienceCourseOrderResponse[size];
        }

        @Override
        public ExperienceCourseOrderResponse createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }
        @Override
        public ExperienceCourseOrderResponse[] newArray(int size) {
            return createArray(size);
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When PatchProxy reports this call as supported, the method returns at once, and this
        // body writes none of the four fields.
        if (PatchProxy.proxy(new Object[]{parcel, i}, this, changeQuickRedirect, false, 5429).isSupported) {
            return;
        }
        parcel.writeParcelable(orderDetail, i);
        // writeTypedList writes each Card through Card's own writeToParcel, and the constructor
        // reads them back with Card.CREATOR, so the two sides must keep agreeing on Card's layout.
        parcel.writeTypedList(cards);
        parcel.writeParcelable(addressInfo, i);
        parcel.writeParcelable(payInfo, i);
    }
}
