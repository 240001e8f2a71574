/*
 * Body for createConfirmOrder, holding products, promotions, coupons, an address, user info and
 * several channel and referral strings, each mapped to a snake_case key by @SerializedName. Every
 * field has a plain getter and setter and there is no argument constructor, so callers build it by
 * setting only the parts they have. Object and string fields left unset stay null and are left out
 * by default Gson output, while the two int fields always carry a value.
 */
package com.edu.android.daliketang.pay.net.request;

import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.DoudouhuRequiredUserInfo;
import com.edu.android.daliketang.pay.bean.PromotionInfo;
import com.edu.android.daliketang.pay.bean.TradeProductV1;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class CreateConfirmOrderRequest implements Serializable {
    /**
     * Static, so Gson's default exclusion of static fields keeps it out of the request body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName(value = "products")
    private TradeProductV1[] products;
    @SerializedName(value = "market_channel")
    private String marketChannel;
    @SerializedName(value = "promotions")
    private PromotionInfo[] promotions;
    /**
     * Sent as 19 unless setPayType replaces it, because Gson writes primitive ints even when the
     * caller never sets them.
     */
    @SerializedName(value = "pay_type")
    private int payType = 19;
    @SerializedName(value = "address")
    private AddressInfo addressInfo;
    @SerializedName(value = "ad_transfer_params")
    private String adTransferParams;
    @SerializedName(value = "promotion_channel")
    private String promotionChannel;
    @SerializedName(value = "open_id")
    private String openId;
    @SerializedName(value = "referral_user_info")
    private String referralInfo;
    /**
     * Likewise always present in the body, as 0 unless setBizType changes it.
     */
    @SerializedName(value = "biz_type")
    private int bizType = 0;
    /**
     * A List here while products and promotions are arrays; each BankeCoupon adds its own
     * coupon_id and banke_ids entries to the body.
     */
    @SerializedName(value = "coupons")
    private List<BankeCoupon> coupons;
    @SerializedName(value = "user_info")
    private DoudouhuRequiredUserInfo userInfo;

    public TradeProductV1[] getProducts() {
        return products;
    }

    public void setProducts(TradeProductV1[] products) {
        this.products = products;
    }

    public String getMarketChannel() {
        return marketChannel;
    }

    public void setMarketChannel(String marketChannel) {
        this.marketChannel = marketChannel;
    }

    public PromotionInfo[] getPromotions() {
        return promotions;
    }

    public void setPromotions(PromotionInfo[] promotions) {
        this.promotions = promotions;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getAdTransferParams() {
        return adTransferParams;
    }

    public void setAdTransferParams(String adTransferParams) {
        this.adTransferParams = adTransferParams;
    }

    public String getPromotionChannel() {
        return promotionChannel;
    }

    public void setPromotionChannel(String promotionChannel) {
        this.promotionChannel = promotionChannel;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getReferralInfo() {
        return referralInfo;
    }

    public void setReferralInfo(String referralInfo) {
        this.referralInfo = referralInfo;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public List<BankeCoupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<BankeCoupon> coupons) {
        this.coupons = coupons;
    }

    public DoudouhuRequiredUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DoudouhuRequiredUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
