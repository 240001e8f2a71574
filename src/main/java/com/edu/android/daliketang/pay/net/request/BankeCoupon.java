/*
 * Pairs one coupon id with the banke ids it applies to, as a Serializable value that
 * CreateConfirmOrderRequest lists under its "coupons" key.
 */
package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BankeCoupon implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("coupon_id")
    private String couponId;
    /**
     * Sent as an array under "banke_ids"; the constructor and setter store the caller's array
     * itself, so later edits to it show in the request.
     */
    @SerializedName("banke_ids")
    private String[] banke_ids;

    public BankeCoupon(String couponId, String[] banke_ids) {
        this.couponId = couponId;
        this.banke_ids = banke_ids;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String[] getBanke_ids() {
        return banke_ids;
    }

    public void setBanke_ids(String[] banke_ids) {
        this.banke_ids = banke_ids;
    }
}
