/*
 * One promotion applied to a TradeProduct, with two string ids, an int type and an int amount, all
 * set once in the constructor.
 */
package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TradePromotion implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName(value = "promotion_id")
    private String promotionId;
    @SerializedName(value = "group_id")
    private String groupId;
    @SerializedName(value = "promotion_type")
    private int promotionType;
    @SerializedName(value = "amount")
    private int amount;

    public TradePromotion(String promotionId, String groupId, int promotionType, long amount) {
        this.promotionId = promotionId;
        this.groupId = groupId;
        this.promotionType = promotionType;
        // Narrows the long amount to int. Values inside int range pass through unchanged, but
        // larger values wrap: 2147483648L becomes -2147483648.
        this.amount = (int) amount;
    }

    public int getAmount() {
        return amount;
    }
}
