/*
 * Gson-mapped request body for confirming a payment, carrying the order id, pay type, address,
 * coupons and products under the JSON keys named in SerializedName.
 */
package com.edu.android.daliketang.pay.net.request;

import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ConfirmPayRequest implements Serializable {
    /**
     * Redirect hook for PatchProxy; toString checks it with id 8492 and returns the dispatched
     * string instead when supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("address")
    private AddressInfo addressInfo;
    @SerializedName("coupons")
    private BankeCoupon[] coupons;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("pay_type")
    private int payType;
    @SerializedName("products")
    private TradeProduct[] products;

    /**
     * Leaves every field at its default, null or 0 for payType, for Gson or the setters to fill.
     */
    public ConfirmPayRequest() {
    }

    /**
     * outTradeId is stored as orderId and serialized as order_id; the arrays are kept as given,
     * not copied.
     */
    public ConfirmPayRequest(String outTradeId, int payType, AddressInfo addressInfo, BankeCoupon[] coupons, TradeProduct[] productList) {
        this.orderId = outTradeId;
        this.payType = payType;
        this.addressInfo = addressInfo;
        this.coupons = coupons;
        this.products = productList;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setCoupons(BankeCoupon[] coupons) {
        this.coupons = coupons;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8492, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8492, new Class[0], String.class);
        }
        // Only orderId, payType and addressInfo are printed, with orderId labelled subOrderId;
        // coupons and products never appear.
        return "ConfirmPayRequest{subOrderId='" + this.orderId + "', payType='" + this.payType + "', addressInfo='" + this.addressInfo + "'}";
    }
}
