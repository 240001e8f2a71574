/*
 * Carries the usable and unusable coupon lists plus a flag for expired coupons. The object is read
 * from JSON by Gson or rebuilt from a Parcel. The Parcel constructor and writeToParcel must agree
 * on the order: available list, unavailable list, then one byte for the flag. The fields have
 * getters but no setters, so the references are fixed after construction. The lists are not copied
 * and stay shared with whoever passed them in.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.OrderCoupon;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CouponAllResponse extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("available_coupons")
    private List<OrderCoupon> availableCoupons;
    @SerializedName("unavailable_coupons")
    private List<OrderCoupon> unavailableCoupons;
    @SerializedName("has_expired_coupons")
    private boolean hasExpiredCoupons;

    /**
     * Stores the given lists by reference; null lists are accepted and are later written to a
     * Parcel as null.
     */
    public CouponAllResponse(List<OrderCoupon> availableCoupons, List<OrderCoupon> unavailableCoupons, boolean hasExpiredCoupons) {
        this.availableCoupons = availableCoupons;
        this.unavailableCoupons = unavailableCoupons;
        this.hasExpiredCoupons = hasExpiredCoupons;
    }

    public CouponAllResponse(Parcel in) {
        availableCoupons = in.createTypedArrayList(OrderCoupon.CREATOR);
        unavailableCoupons = in.createTypedArrayList(OrderCoupon.CREATOR);
        // A nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
        hasExpiredCoupons = in.readByte() != 0;
    }

    public List<OrderCoupon> getAvailableCoupons() {
        return availableCoupons;
    }

    public List<OrderCoupon> getUnavailableCoupons() {
        return unavailableCoupons;
    }

    public boolean isHasExpiredCoupons() {
        return hasExpiredCoupons;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If the patch proxy handles the call, the method returns before anything is written.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13447).isSupported) {
            return;
        }
        dest.writeTypedList(availableCoupons);
        dest.writeTypedList(unavailableCoupons);
        dest.writeByte((byte) (hasExpiredCoupons ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponAllResponse> CREATOR = new Creator<CouponAllResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CouponAllResponse createFromParcel(Parcel in) {
            // A supported patch result is returned in place of a new instance.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13448);
            if (result.isSupported) {
                return (CouponAllResponse) result.result;
            }
            return new CouponAllResponse(in);
        }

        @Override
        public CouponAllResponse[] newArray(int size) {
            return new CouponAllResponse[size];
        }
    };
}
