/*
 * Body for fetchValidCoupons, carrying only a list of banke ids under "banke_ids", set once in the
 * constructor with no getter or setter.
 */
package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CouponAllRequest implements Serializable {

    @SerializedName("banke_ids")
    private List<String> bankeIds;

    public CouponAllRequest(List<String> bankeIds) {
        this.bankeIds = bankeIds;
    }

}
