/*
 * Holds the full detail of one order as returned by the server. This covers the order itself,
 * delivery address, cards, shipment, shipment text and link, refund and bundle flags, a map of
 * related items and a shipment switch value. It is filled only by Gson through the annotated keys
 * or by the setters. Unlike the other response classes it implements no Parcelable, so it cannot
 * be written to a Parcel as is. Every getter returns the stored reference with no checks, so
 * object fields are null when the JSON omits them.
 */
package com.edu.android.daliketang.pay.bean.response;

import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Reference;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.ExpressInfo;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

public class OrderDetailResponse extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("order_info")
    private OrderDetail orderDetail;
    @SerializedName("address")
    private AddressInfo addressInfo;
    @SerializedName("cards")
    private List<Card> cards;
    @SerializedName("express")
    private ExpressInfo express;
    @SerializedName("express_desc")
    private String expressDesc;
    @SerializedName("express_schema")
    private String expressSchema;
    @SerializedName("self_refund")
    private boolean canSelfRefund;
    /**
     * Keys and values come straight from the along_items JSON object; the class neither filters
     * nor copies the map.
     */
    @SerializedName("along_items")
    private Map<String, Reference> references;
    /**
     * Gson matches this field by its annotated key, so the accessor names below, isBundleTransfer
     * and setBundleTransfer, play no part in parsing.
     */
    @SerializedName("is_bundle_transfer")
    private boolean isBundleTransfer;
    /**
     * If the JSON has no switch_flag key, the field keeps this initial 0; the class itself gives
     * no meaning to other values.
     */
    @SerializedName("switch_flag")
    private int expressSwitchFlag = 0;

    public int getExpressSwitchFlag() {
        return expressSwitchFlag;
    }

    public void setExpressSwitchFlag(int expressSwitchFlag) {
        this.expressSwitchFlag = expressSwitchFlag;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public void setReferences(Map<String, Reference> references) {
        this.references = references;
    }

    public Map<String, Reference> getReferences() {
        return references;
    }

    public ExpressInfo getExpress() {
        return express;
    }

    public void setExpress(ExpressInfo express) {
        this.express = express;
    }

    public String getExpressDesc() {
        return expressDesc;
    }

    public void setExpressDesc(String expressDesc) {
        this.expressDesc = expressDesc;
    }

    public String getExpressSchema() {
        return expressSchema;
    }

    public void setExpressSchema(String expressSchema) {
        this.expressSchema = expressSchema;
    }

    public boolean isCanSelfRefund() {
        return canSelfRefund;
    }

    public void setCanSelfRefund(boolean canSelfRefund) {
        this.canSelfRefund = canSelfRefund;
    }

    public boolean isBundleTransfer() {
        return isBundleTransfer;
    }

    public void setBundleTransfer(boolean bundleTransfer) {
        isBundleTransfer = bundleTransfer;
    }

    @Override
    public String toString() {
        // A supported patch proxy result is returned as is instead of the built string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13457);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The label card prints the whole cards list through the list's own toString.
        return "OrderDetailResponse{" +
                "orderDetail=" + orderDetail +
                ", addressInfo=" + addressInfo +
                ", card=" + cards +
                ", express=" + express +
                ", canSelfRefund=" + canSelfRefund +
                ", expressSwitchFlag=" + expressSwitchFlag +
                '}';
    }
}
