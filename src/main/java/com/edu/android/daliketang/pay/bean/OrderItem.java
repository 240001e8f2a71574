/*
 * Holds what the pay flow knows about one order: its OrderDetail, a list of Cards, a coupon
 * response, delivery address and express settings, and a map of Reference values keyed by string.
 * Gson fills the annotated fields from JSON keys such as order_info and cards. The Parcelable half
 * lets an instance cross Android component boundaries: writeToParcel writes orderInfo, cards and
 * couponInfo, and OrderItem(Parcel) reads them back in that order through CREATOR. Each
 * overridable method first asks the Robust PatchProxy, and a supported result replaces the body.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Reference;
import com.edu.android.daliketang.pay.bean.response.CouponAllResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

/**
 * 订单支付项的信息
 */
public class OrderItem implements Parcelable {
    /**
     * Stays null until a patch assigns it; PatchProxy.proxy receives it in toString and
     * writeToParcel.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("order_info")
    private OrderDetail orderInfo;

    @SerializedName("cards")
    private List<Card> cards;

    @SerializedName("order_evalution")
    private int orderEvaluationType = 0;

    private CouponAllResponse couponInfo;

    /**
     * Also stays 0 when switch_flag is missing, for the same reason.
     */
    @SerializedName("switch_flag")
    private int expressSwitchFlag = 0;
    @SerializedName("address")
    private AddressInfo address;

    @SerializedName("express_schema")
    private String expressSchema;

    @SerializedName("along_items")
    private Map<String, Reference> alongReferences;

    private AddressInfo defaultAddress;

    public int getExpressSwitchFlag() {
        return expressSwitchFlag;
    }

    public void setExpressSwitchFlag(int expressSwitchFlag) {
        this.expressSwitchFlag = expressSwitchFlag;
    }

    public OrderItem() {

    }

    /**
     * Reads in the order writeToParcel writes: orderInfo, cards, couponInfo. A cards list written
     * as null (length -1) comes back null, and an empty one comes back as an empty list. Fields
     * the Parcel does not carry keep their defaults: 0 for the two flags and null for the rest.
     */
    public OrderItem(Parcel in) {
        this.orderInfo = in.readParcelable(OrderDetail.class.getClassLoader());
        this.cards = in.createTypedArrayList(Card.CREATOR);
        this.couponInfo = in.readParcelable(OrderDetail.class.getClassLoader());
    }

    public OrderItem(OrderDetail mOrderInfo, List<Card> mCards) {
        orderInfo = mOrderInfo;
        cards = mCards;
    }

    /**
     * Leaves address, express and flag fields at their defaults; the two-argument form above also
     * leaves couponInfo null.
     */
    public OrderItem(OrderDetail mOrderInfo, List<Card> mCards, CouponAllResponse couponInfo) {
        orderInfo = mOrderInfo;
        cards = mCards;
        this.couponInfo = couponInfo;
    }

    public int getOrderEvaluationType() {
        return orderEvaluationType;
    }

    public void setOrderEvaluationType(int orderEvaluationType) {
        this.orderEvaluationType = orderEvaluationType;
    }

    public OrderDetail getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderDetail orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public CouponAllResponse getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponAllResponse couponInfo) {
        this.couponInfo = couponInfo;
    }

    public AddressInfo getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(AddressInfo defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public String getExpressSchema() {
        return expressSchema;
    }

    public void setExpressSchema(String expressSchema) {
        this.expressSchema = expressSchema;
    }

    public AddressInfo getAddress() {
        return address;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

    public Map<String, Reference> getAlongReferences() {
        return alongReferences;
    }

    public void setAlongReferences(Map<String, Reference> alongReferences) {
        this.alongReferences = alongReferences;
    }

    @Override
    public String toString() {
        // A supported patch result replaces the string built below, which prints only orderInfo
        // and cards.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13401);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "OrderItem{" +
                    "orderInfo=" + orderInfo +
                    ", cards=" + cards +
                    '}';
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch handles the call, nothing below is written, so the patch's output must
        // match what OrderItem(Parcel) reads.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13402).isSupported) {
            return;
        }
        dest.writeParcelable(this.orderInfo, flags);
        // writeTypedList writes the size, or -1 for null, then each Card;
        // createTypedArrayList(Card.CREATOR) undoes this.
        dest.writeTypedList(this.cards);
        dest.writeParcelable(this.couponInfo, flags);
    }

    /**
     * Android's Parcelable contract looks up this static field to rebuild OrderItem objects;
     * createFromParcel delegates to OrderItem(Parcel) unless a patch supplies the object.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public OrderItem createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13403);
            if (result.isSupported) {
                return (OrderItem) result.result;
            } else {
                return new OrderItem(source);
            }
        }

        @Override
        public OrderItem[] newArray(int size) {
            // Returns size null slots, e.g. newArray(3) gives three nulls for the caller to fill.
            return new OrderItem[size];
        }
    };
}
