/*
 * Body for updateOrderAddress, pairing an order id with an AddressInfo under "order_id" and
 * "address". It can be built in the constructor or created empty and filled through setters. The
 * address has a setter but no getter.
 */
package com.edu.android.daliketang.pay.net.request;

import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class UpdateOrderAddressRequest implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("address")
    private AddressInfo address;

    public UpdateOrderAddressRequest(String orderId, AddressInfo address) {
        this.orderId = orderId;
        this.address = address;
    }

    public UpdateOrderAddressRequest() {

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // A supported PatchProxy result supplies the string; otherwise the string is built from
        // the fields below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13634);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Labels the id as order and prints the address through its own toString, or as null when
        // unset.
        return "UpdateOrderAddressRequest{" +
                "order='" + orderId + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
