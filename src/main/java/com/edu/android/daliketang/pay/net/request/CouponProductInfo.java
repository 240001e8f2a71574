/*
 * Pairs a banke id with the SpuPromotion list that applies to it. CouponUsableRequest sends an
 * array of these under "products", each serialized with the "banke_id" and "promotions" keys.
 */
package com.edu.android.daliketang.pay.net.request;

import com.edu.android.daliketang.pay.bean.SpuPromotion;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class CouponProductInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("banke_id")
    private String bankeId;

    @SerializedName("promotions")
    private List<SpuPromotion> promotions;

    /**
     * Keeps the given list itself rather than a copy, so changes the caller makes to it afterwards
     * are serialized too.
     */
    public CouponProductInfo(String bankeId, List<SpuPromotion> promotions) {
        this.bankeId = bankeId;
        this.promotions = promotions;
    }

    public String getBankeId() {
        return bankeId;
    }

    public void setBankeId(String bankeId) {
        this.bankeId = bankeId;
    }

    public List<SpuPromotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<SpuPromotion> promotions) {
        this.promotions = promotions;
    }
}
