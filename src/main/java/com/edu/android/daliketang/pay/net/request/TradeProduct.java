/*
 * Describes one product line for checkout and order creation: spu and sku ids, a quantity and the
 * promotions applied. All of these are fixed in the constructor, and only the promotion list can
 * be read afterwards.
 */
package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class TradeProduct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName(value = "spu_id")
    private String spuId;
    @SerializedName(value = "sku_id")
    private String skuId;
    @SerializedName(value = "count")
    private int count;
    /**
     * The Java name is singular but the key is "trade_promotion"; the constructor's promotions
     * parameter is stored here unchanged.
     */
    @SerializedName(value = "trade_promotion")
    private List<TradePromotion> promotion;

    public TradeProduct(String spuId, String skuId, int count,List<TradePromotion> promotions) {
        this.spuId = spuId;
        this.skuId = skuId;
        this.count = count;
        this.promotion = promotions;
    }

    public List<TradePromotion> getPromotion() {
        return promotion;
    }
}
