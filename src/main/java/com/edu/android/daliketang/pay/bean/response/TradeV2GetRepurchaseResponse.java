/*
 * Holds a repurchase reply made of cards, a discount price and promotion info, set by Gson from
 * cards, discount_price and promotion. Unlike the other replies beside it, it is not Parcelable.
 * Callers reach the card list only through getCard, which yields its first element.
 */
package com.edu.android.daliketang.pay.bean.response;

import com.bytedance.framwork.core.utils.CollectionUtils;
import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.pay.bean.PromotionInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TradeV2GetRepurchaseResponse extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cards")
    private List<Card> cards;

    @SerializedName("discount_price")
    private int discountPrice;
    @SerializedName("promotion")
    private PromotionInfo info;

    public void setInfo(PromotionInfo info) {
        this.info = info;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public PromotionInfo getInfo() {
        return info;
    }

    /**
     * Returns the first card, or null when cards is null or empty; for example, [A, B] gives A. A
     * patch result reported as isSupported takes precedence over both cases.
     */
    public Card getCard() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13470);
        if (result.isSupported) {
            return (Card) result.result;
        }
        if (cards != null && !CollectionUtils.isEmpty(cards)) {
            return cards.get(0);
        }
        return null;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }
}
