/*
 * Body of the wallet-pay call. It sends the chosen product id and an address object under the keys
 * product_id and address.
 */
package com.edu.android.daliketang.goldmall.net.request;

import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MallWalletPayRequest implements Serializable {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("address")
    private AddressInfo info;

    public MallWalletPayRequest(String productId, AddressInfo info) {
        this.productId = productId;
        this.info = info;
    }
}
