/*
 * Body for createOrder, holding a TradeProduct array under "products" and a PromotionInfo array
 * under "promotions". It is built through its two setters only and has no getters. Either field
 * left unset stays null and is left out by default Gson output.
 */
package com.edu.android.daliketang.pay.net.request;

import com.edu.android.daliketang.pay.bean.PromotionInfo;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CreateOrderRequest implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName(value = "products")
    private TradeProduct[] products;

    @SerializedName("promotions")
    private PromotionInfo[] promotions;

    public void setPromotions(PromotionInfo[] promotions) {
        this.promotions = promotions;
    }

    public void setProducts(TradeProduct[] products) {
        this.products = products;
    }
}
