/*
 * Wraps the result of creating an order: the order details, the delivery address and the payment
 * data, each a Parcelable object. The fields are public and have no accessors, so callers read and
 * assign them directly. writeToParcel writes them as order, address, payment, and the Parcel
 * constructor must read them back in that same order.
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

public class CreateConfirmOrderResponse extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("order_info")
    public OrderDetail orderInfo;
    @SerializedName("address")
    public AddressInfo addressInfo;
    @SerializedName("tt_pay_info")
    public PayInfo payInfo;

    /**
     * Each readParcelable uses the field type's class loader to resolve the class name written
     * with the object; a null written by writeParcelable reads back as null.
     */
    public CreateConfirmOrderResponse(Parcel in) {
        orderInfo = in.readParcelable(OrderDetail.class.getClassLoader());
        addressInfo = in.readParcelable(AddressInfo.class.getClassLoader());
        payInfo = in.readParcelable(PayInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the patch proxy reports support, the patched version has run and this body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13449).isSupported) {
            return;
        }
        dest.writeParcelable(orderInfo, flags);
        dest.writeParcelable(addressInfo, flags);
        dest.writeParcelable(payInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateConfirmOrderResponse> CREATOR = new Creator<CreateConfirmOrderResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CreateConfirmOrderResponse createFromParcel(Parcel in) {
            // A supported patch result is returned directly instead of a freshly read instance.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13450);
            if (result.isSupported) {
                return (CreateConfirmOrderResponse) result.result;
            }
            return new CreateConfirmOrderResponse(in);
        }

        @Override
        public CreateConfirmOrderResponse[] newArray(int size) {
            return new CreateConfirmOrderResponse[size];
        }
    };
}
