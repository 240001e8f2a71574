/*
 * Holds the pre-order reply: order details, a list of cards and an address, filled by Gson from
 * order_info, cards and address. It round-trips through a Parcel with orderInfo first, the card
 * list as a typed list in the middle and the address last. The constructor reached through CREATOR
 * must read in that order and rebuild the list with Card.CREATOR. toString, writeToParcel and
 * createFromParcel each first ask PatchProxy.proxy and return its result when it reports
 * isSupported.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 预下单返回
 */
public class PreOrderResponse extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("order_info")
    private OrderDetail orderInfo;
    @SerializedName("cards")
    private List<Card> cards;
    @SerializedName("address")
    private AddressInfo addressInfo;

    public static final Creator<PreOrderResponse> CREATOR = new Creator<PreOrderResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PreOrderResponse createFromParcel(Parcel parcel) {
            // Patch result wins when supported; otherwise the Parcel constructor decodes the three
            // fields.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 13467);
            if (result.isSupported) {
                return (PreOrderResponse) result.result;
            } else {
                return new PreOrderResponse(parcel);
            }
        }

        @Override
        public PreOrderResponse[] newArray(int size) {
            return new PreOrderResponse[size];
        }
    };

    public PreOrderResponse(Parcel parcel) {
        orderInfo = parcel.readParcelable(OrderDetail.class.getClassLoader());
        // Pairs with writeTypedList: a list of n cards comes back as a new ArrayList of n, and a
        // null list, written as length -1, comes back null.
        cards = parcel.createTypedArrayList(Card.CREATOR);
        addressInfo = parcel.readParcelable(AddressInfo.class.getClassLoader());
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public OrderDetail getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderDetail orderInfo) {
        this.orderInfo = orderInfo;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    @Override
    public String toString() {
        // Without a patch, builds a one-line dump from each field's own toString; a null field
        // prints as null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13465);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "PreOrderResponse{" +
                    "orderInfo=" + orderInfo +
                    ", card=" + cards +
                    ", addressInfo=" + addressInfo +
                    '}';
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 13466).isSupported) {
            return;
        }
        parcel.writeParcelable(orderInfo, flags);
        // writeTypedList writes the count and then each card without its class name, which is why
        // the constructor rebuilds the cards with Card.CREATOR rather than a class loader.
        parcel.writeTypedList(cards);
        parcel.writeParcelable(addressInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
