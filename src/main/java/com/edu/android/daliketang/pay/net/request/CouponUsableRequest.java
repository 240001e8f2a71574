/*
 * Wraps an array of CouponProductInfo under the "products" key, set in the constructor or replaced
 * later through setProducts.
 */
package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CouponUsableRequest implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * By Gson's default, a null array is omitted from the output and an empty array is written as
     * [].
     */
    @SerializedName("products")
    private CouponProductInfo[] products;
    public CouponUsableRequest(CouponProductInfo[] products){
        this.products = products;
    }

    public CouponProductInfo[] getProducts() {
        return products;
    }

    public void setProducts(CouponProductInfo[] products) {
        this.products = products;
    }
}
