package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of coupon mine: one page of the user's coupons in the given status (1 usable, 3 expired).
 */
public class CouponMineRequest implements Serializable {
    @SerializedName("offset")
    private int offset;
    @SerializedName("count")
    private int count;
    @SerializedName("status")
    private int status;

    public CouponMineRequest(int offset, int count, int status) {
        this.offset = offset;
        this.count = count;
        this.status = status;
    }
}
