/*
 * Holds a payment URL and a string-to-string map of payment parameters, which Gson reads from
 * pay_url and pay_params. Only payUrl goes through the Parcel: writeToParcel writes it and
 * PayInfo(Parcel) reads it back, so an instance rebuilt through CREATOR has payParams null.
 * PatchProxy can replace the body of each overridable method when a patch supports it.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class PayInfo implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("pay_url")
    private String payUrl;
    @SerializedName("pay_params")
    private Map<String, String> payParams;

    public PayInfo() {
    }


    /**
     * Reads the single string writeToParcel writes; a null payUrl comes back as null.
     */
    public PayInfo(Parcel in) {
        payUrl = in.readString();
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PayInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13409);
            if (result.isSupported) {
                return (PayInfo) result.result;
            } else {
                return new PayInfo(source);
            }
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public Map<String, String> getPayParams() {
        return payParams;
    }

    public void setPayParams(Map<String, String> payParams) {
        this.payParams = payParams;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    @Override
    public String toString() {
        // Prints payUrl in single quotes and payParams through the map's own toString; a supported
        // patch result is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13407);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "PayInfo{" +
                    "payUrl='" + payUrl + '\'' +
                    ", payParams=" + payParams +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch handles the call, the payUrl write is skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13408).isSupported) {
            return;
        }
        dest.writeString(this.payUrl);
    }
}
