/*
 * Holds a pay-order reply that Gson fills from the JSON keys tt_pay_info, order_info and
 * address_info, and that can travel between Android components as a Parcel. writeToParcel writes
 * the three nested Parcelables in a fixed order. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two lists must always change together. Each guarded
 * method first calls PatchProxy.proxy and, when that reports isSupported, uses the patch result
 * instead of running its own body.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.PayInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PayOrderResponse extends BaseResponse implements Parcelable {
    /**
     * Static hook handed to the PatchProxy.proxy call in writeToParcel; CREATOR keeps its own
     * separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("tt_pay_info")
    private PayInfo payInfo;
    @SerializedName("order_info")
    private OrderDetail detail;
    @SerializedName("address_info")
    private AddressInfo addressInfo;

    public static final Creator<PayOrderResponse> CREATOR = new Creator<PayOrderResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PayOrderResponse createFromParcel(Parcel parcel) {
            // When the patch reports isSupported, its result is cast and returned, and nothing is
            // read from the Parcel here.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 13462);
            if (result.isSupported) {
                return (PayOrderResponse) result.result;
            } else {
                return new PayOrderResponse(parcel);
            }
        }

        @Override
        public PayOrderResponse[] newArray(int size) {
            return new PayOrderResponse[size];
        }
    };

    /**
     * Reads payInfo, detail and addressInfo in the order writeToParcel wrote them, each with its
     * own class loader so the nested type can be resolved; a null that was written comes back as
     * null.
     */
    public PayOrderResponse(Parcel parcel) {
        payInfo = parcel.readParcelable(PayInfo.class.getClassLoader());
        detail = parcel.readParcelable(OrderDetail.class.getClassLoader());
        addressInfo = parcel.readParcelable(AddressInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 13461).isSupported) {
            return;
        }
        // Swapping any two of these writes would make the constructor put one nested object into
        // another field's slot.
        parcel.writeParcelable(payInfo, flags);
        parcel.writeParcelable(detail, flags);
        parcel.writeParcelable(addressInfo, flags);
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public OrderDetail getDetail() {
        return detail;
    }

    public void setDetail(OrderDetail detail) {
        this.detail = detail;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
