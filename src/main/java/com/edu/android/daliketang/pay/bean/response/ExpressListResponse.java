/*
 * Holds a list of shipment entries from the server, filled by Gson from the express_list key or
 * rebuilt from a Parcel. The Parcel form is just the typed list: the constructor reads exactly one
 * list and writeToParcel writes exactly one. A null list survives the round trip as null. The
 * setter replaces the list reference without copying it.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.ExpressInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ExpressListResponse extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("express_list")
    private List<ExpressInfo> expressInfos;

    /**
     * Leaves expressInfos null until Gson or the setter assigns it.
     */
    public ExpressListResponse() {
    }

    public ExpressListResponse(Parcel in) {
        expressInfos = in.createTypedArrayList(ExpressInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the patch proxy handles the call, nothing is written here.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13454).isSupported) {
            return;
        }
        dest.writeTypedList(expressInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpressListResponse> CREATOR = new Creator<ExpressListResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ExpressListResponse createFromParcel(Parcel in) {
            // A supported proxy result is returned in place of building from the Parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13456);
            if (result.isSupported) {
                return (ExpressListResponse) result.result;
            }
            return new ExpressListResponse(in);
        }

        @Override
        public ExpressListResponse[] newArray(int size) {
            return new ExpressListResponse[size];
        }
    };

    public List<ExpressInfo> getExpressInfos() {
        return expressInfos;
    }

    public void setExpressInfos(List<ExpressInfo> expressInfos) {
        this.expressInfos = expressInfos;
    }

    @Override
    public String toString() {
        // When the patch proxy supports the call, its string is returned as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13455);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The list is formatted by its own toString, which prints each entry's toString; a null
        // list prints as null.
        return "ExpressListResponse{" +
                "expressInfos=" + expressInfos +
                '}';
    }
}
