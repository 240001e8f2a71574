/*
 * Describes one tracking step of a shipment: a remark, an accept time and address, and a phone
 * string, each mapped by Gson from its JSON key. As a Parcelable, writeToParcel and the Parcel
 * constructor must agree on the order string, long, string, string. toString and writeToParcel
 * first let a loaded Robust patch answer through changeQuickRedirect, and run their own body only
 * when no patch does.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpressRoute implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("remark")
    private String remark;
    @SerializedName("accept_time")
    private long acceptTime;
    @SerializedName("accept_address")
    private String acceptAddress;
    @SerializedName("phone")
    private String phone;

    public static final Creator<ExpressRoute> CREATOR = new Creator<ExpressRoute>() {
        @Override
        public ExpressRoute createFromParcel(Parcel source) {
            return new ExpressRoute(source);
        }

        @Override
        public ExpressRoute[] newArray(int size) {
            return new ExpressRoute[size];
        }
    };

    /**
     * Needed for Gson and manual building; every field stays null or zero until it is set.
     */
    public ExpressRoute(){

    }

    /**
     * Reads remark, acceptTime, acceptAddress and then phone, the order writeToParcel writes them;
     * a new field must be added at the same position in both methods.
     */
    public ExpressRoute(Parcel in) {
        remark = in.readString();
        acceptTime = in.readLong();
        acceptAddress = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Returns early and writes nothing when a patch handles the call.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13388);
        if (proxy.isSupported) {
            return;
        }
        dest.writeString(remark);
        dest.writeLong(acceptTime);
        dest.writeString(acceptAddress);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getAcceptAddress() {
        return acceptAddress;
    }

    public void setAcceptAddress(String acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13389);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            return "ExpressRoute{" +
                    "remark='" + remark + '\'' +
                    ", acceptTime=" + acceptTime +
                    ", acceptAddress='" + acceptAddress + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
