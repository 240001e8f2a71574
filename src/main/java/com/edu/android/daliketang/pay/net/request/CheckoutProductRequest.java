/*
 * Body for checkoutProduct: an array of TradeProduct under "products" plus a market channel
 * string, filled through setters only, since there is no argument constructor and no getters.
 */
package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CheckoutProductRequest implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName(value = "products")
    private TradeProduct[] products;
    /**
     * Stays null until setMarketChannel is called; Gson leaves null fields out of the body by
     * default.
     */
    @SerializedName(value = "market_channel")
    private String marketChannel;

    public void setProducts(TradeProduct[] products) {
        this.products = products;
    }

    public void setMarketChannel(String marketChannel) {
        this.marketChannel = marketChannel;
    }
}
