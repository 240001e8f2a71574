/*
 * Wraps a Coupon with an available flag and a list of unavailable_reason strings, read by Gson or
 * rebuilt from a Parcel. It offers only getters and has no no-argument constructor, so outside
 * code cannot change its fields.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class OrderCoupon implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("coupon")
    private Coupon coupon;
    @SerializedName("available")
    private boolean available;
    @SerializedName("unavailable_reason")
    private List<String> unavailableReason;

    /**
     * Reads the coupon as a nested Parcelable through Coupon's class loader, then available from
     * one byte where any nonzero value means true, then the reasons as a string list.
     * writeToParcel writes the same three in the same order.
     */
    public OrderCoupon(Parcel in) {
        coupon = in.readParcelable(Coupon.class.getClassLoader());
        available = in.readByte() != 0;
        unavailableReason = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13394);
        if (proxy.isSupported) {
            return;
        }
        dest.writeParcelable(coupon, flags);
        // The boolean travels as a byte, 1 for true and 0 for false, matching the != 0 test on
        // read.
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeStringList(unavailableReason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderCoupon> CREATOR = new Creator<OrderCoupon>() {
        @Override
        public OrderCoupon createFromParcel(Parcel in) {
            return new OrderCoupon(in);
        }

        @Override
        public OrderCoupon[] newArray(int size) {
            return new OrderCoupon[size];
        }
    };

    public Coupon getCoupon() {
        return coupon;
    }

    public boolean isAvailable() {
        return available;
    }

    public List<String> getUnavailableReason() {
        return unavailableReason;
    }
}
