/*
 * Holds the checkout data the server returns for a pending purchase. This covers prices, products,
 * the shipping address, coupons split into usable and unusable lists, cards, an existing order and
 * display promotions. Gson fills the fields from the JSON keys named in the annotations. The
 * object can also pass between Android components as a Parcelable, where the Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. The getters and setters expose
 * the same fields with no checks, so any object or list field may be null.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.daliketang.pay.bean.OrderCoupon;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.ShowPromotion;
import com.edu.android.daliketang.pay.bean.TradeProductV1;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 确认订单 Response
 */
public class CheckoutProductResponse extends BaseResponse implements Parcelable {
    /**
     * Static hook passed to PatchProxy in writeToParcel; the Creator below carries its own
     * separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both prices are kept as longs exactly as the server sends them; nothing in this class
     * derives payPrice from totalPrice or from the coupons.
     */
    @SerializedName("total_price")
    private long totalPrice;
    @SerializedName("pay_price")
    private long payPrice;
    @SerializedName("products")
    private TradeProductV1[] products;
    @SerializedName("address")
    private AddressInfo addressInfo;
    @SerializedName("available_coupons")
    private List<OrderCoupon> availableCoupons;
    @SerializedName("unavailable_coupons")
    private List<OrderCoupon> unavailableCoupons;
    @SerializedName("has_expired_coupons")
    private boolean hasExpiredCoupons;

    @SerializedName("cards")
    private List<Card> cards;

    @SerializedName("exist_order_info")
    private OrderDetail orderDetail;

    /**
     * Unlike the other fields this one is package-private, so classes in the same package can
     * reach it without going through the accessors.
     */
    @SerializedName("show_promotions")
    List<ShowPromotion> promotions;

    /**
     * Reads back the layout writeToParcel produces, one field at a time in the same order; adding
     * or moving a field on one side without the other shifts every later read. Lists, arrays and
     * objects written as null come back as null.
     */
    public CheckoutProductResponse(Parcel in) {
        totalPrice = in.readLong();
        payPrice = in.readLong();
        products = in.createTypedArray(TradeProductV1.CREATOR);
        // The class loader lets readParcelable resolve the class name that writeParcelable
        // recorded with the object.
        addressInfo = in.readParcelable(AddressInfo.class.getClassLoader());
        availableCoupons = in.createTypedArrayList(OrderCoupon.CREATOR);
        unavailableCoupons = in.createTypedArrayList(OrderCoupon.CREATOR);
        // The flag travels as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        hasExpiredCoupons = in.readByte() != 0;
        cards = in.createTypedArrayList(Card.CREATOR);
        orderDetail = in.readParcelable(OrderDetail.class.getClassLoader());
        promotions = in.createTypedArrayList(ShowPromotion.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the patch proxy reports the call as supported, the patched code has handled it and
        // nothing is written here.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13445).isSupported) {
            return;
        }
        dest.writeLong(totalPrice);
        dest.writeLong(payPrice);
        // The typed writers store only each element's contents, so the reader must name the
        // element CREATOR. A null array or list is written as a marker that reads back as null.
        dest.writeTypedArray(products, flags);
        dest.writeParcelable(addressInfo, flags);
        dest.writeTypedList(availableCoupons);
        dest.writeTypedList(unavailableCoupons);
        dest.writeByte((byte) (hasExpiredCoupons ? 1 : 0));
        dest.writeTypedList(cards);
        dest.writeParcelable(orderDetail, flags);
        dest.writeTypedList(promotions);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    public static final Creator<CheckoutProductResponse> CREATOR = new Creator<CheckoutProductResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CheckoutProductResponse createFromParcel(Parcel in) {
            // A supported patch result replaces normal construction and is returned as is.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13446);
            if (result.isSupported) {
                return (CheckoutProductResponse) result.result;
            }
            return new CheckoutProductResponse(in);
        }

        @Override
        public CheckoutProductResponse[] newArray(int size) {
            // Parcel uses this to allocate arrays of this type; every slot starts as null.
            return new CheckoutProductResponse[size];
        }
    };

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(long payPrice) {
        this.payPrice = payPrice;
    }

    public TradeProductV1[] getProducts() {
        return products;
    }

    public void setProducts(TradeProductV1[] products) {
        this.products = products;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public List<OrderCoupon> getAvailableCoupons() {
        return availableCoupons;
    }

    public void setAvailableCoupons(List<OrderCoupon> availableCoupons) {
        this.availableCoupons = availableCoupons;
    }

    public List<OrderCoupon> getUnavailableCoupons() {
        return unavailableCoupons;
    }

    public void setUnavailableCoupons(List<OrderCoupon> unavailableCoupons) {
        this.unavailableCoupons = unavailableCoupons;
    }

    public boolean isHasExpiredCoupons() {
        return hasExpiredCoupons;
    }

    public void setHasExpiredCoupons(boolean hasExpiredCoupons) {
        this.hasExpiredCoupons = hasExpiredCoupons;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public List<ShowPromotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<ShowPromotion> promotions) {
        this.promotions = promotions;
    }
}
