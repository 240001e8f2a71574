/*
 * Holds the parameters for building a confirm-order page: a pay type and a banke id. Gson names
 * bind both fields for serialization, and the class is also Parcelable. writeToParcel writes
 * payType and then bankeId, the Parcel constructor reads them back in that same order, and CREATOR
 * rebuilds instances through that constructor. The two sides must stay aligned: changing the order
 * on only one side corrupts the round trip.
 */
package com.edu.android.daliketang.course.entity.experiencedetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 生成确认订单页的请求参数
 */
public class CreateConfirmOrderRequest implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("pay_type")
    private int payType;

    @SerializedName("banke_id")
    private String bankeId;

    public CreateConfirmOrderRequest(int payType, String bankeId) {
        this.payType = payType;
        this.bankeId = bankeId;
    }

    /**
     * Reads the int first, then the string, exactly as writeToParcel writes them.
     */
    public CreateConfirmOrderRequest(Parcel in) {
        payType = in.readInt();
        bankeId = in.readString();
    }

    public static final Creator<CreateConfirmOrderRequest> CREATOR = new Creator<CreateConfirmOrderRequest>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CreateConfirmOrderRequest createFromParcel(Parcel in) {
            // If the proxy reports support, its result is returned instead of a new instance.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 4166);
            if (proxy.isSupported) {
                return ((CreateConfirmOrderRequest)proxy.result);
            }
            return new CreateConfirmOrderRequest(in);
        }


        @Override
        public CreateConfirmOrderRequest[] newArray(int size) {
            // Returns an array of nulls with the requested size, as Parcelable.Creator expects.
            return new CreateConfirmOrderRequest[size];
        }


    };

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // If the proxy reports support, the method returns before anything is written.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 4165);
        if (proxy.isSupported) {
            return;
        }
        parcel.writeInt(payType);
        parcel.writeString(bankeId);
    }

}
