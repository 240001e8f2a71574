package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of pay_order: the order to pay and the pay type.
 */
public class PayOrderRequest implements Serializable {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("pay_type")
    private int payType;

    public PayOrderRequest(String orderId, int payType) {
        this.orderId = orderId;
        this.payType = payType;
    }
}
