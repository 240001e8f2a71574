/*
 * Models a full order: id, times, prices, a status code, a payment channel, refund data,
 * sub-orders and promotion data, mapped by Gson from snake_case keys. It round-trips through a
 * Parcel. writeToParcel and the Parcel constructor must list the same seventeen fields in the same
 * order. Nested lists use their element type's CREATOR, and single nested objects use a class
 * loader. Display helpers turn codes into text. getReadableStatus maps status to a label, and
 * getPayTypeText joins getPayType's channel label with getCouponPostFix's suffix. Methods that
 * call PatchProxy let a loaded Robust patch return first.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.course.api.model.Refund;
import com.edu.android.daliketang.pay.net.request.TradeProduct;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class OrderDetail implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("close_time")
    private long closeTime;
    @SerializedName("close_left_time")
    private long closeLeftTime;
    @SerializedName("total_price")
    private long totalPrice;
    @SerializedName("pay_price")
    private long payPrice;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("status")
    private int status;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("pay_time")
    private long payTime;
    /**
     * Drives the label built by getPayType; the payType field is stored and parcelled but not read
     * for that label.
     */
    @SerializedName("payment_channel")
    private int paymentChannel;
    @SerializedName("refund")
    private Refund refund;
    @SerializedName("refund_list")
    private List<Refund> refundList;
    @SerializedName("refund_price")
    private long refundPrice;
    @SerializedName("sub_order_list")
    private List<SubOrder> subOrders;
    /**
     * Read by getCouponPostFix; stays null when the key is missing from the JSON.
     */
    @SerializedName("promotion")
    private OrderPromotionInfo promotion;

    /**
     * Has no SerializedName, so Gson's default naming would match a key spelled orderPromotions.
     * It is not part of the parcel layout either, so a copy rebuilt through CREATOR has it null,
     * and callers must set it again with setOrderPromotions.
     */
    private List<TradeProduct> orderPromotions;
    @SerializedName("is_lock")
    private boolean isLock;
    @SerializedName("show_promotions")
    private List<ShowPromotion> showPromotions;

    public OrderDetail() {
    }

    /**
     * Reads in the exact writeToParcel order. Lists are rebuilt with each element type's CREATOR
     * and single objects with readParcelable and their class loader. A null refund, promotion or
     * list written earlier therefore comes back as null.
     */
    public OrderDetail(Parcel in) {
        orderId = in.readString();
        closeTime = in.readLong();
        closeLeftTime = in.readLong();
        totalPrice = in.readLong();
        payPrice = in.readLong();
        payType = in.readString();
        status = in.readInt();
        createTime = in.readLong();
        payTime = in.readLong();
        paymentChannel = in.readInt();
        refund = in.readParcelable(Refund.class.getClassLoader());
        refundList = in.createTypedArrayList(Refund.CREATOR);
        refundPrice = in.readLong();
        subOrders = in.createTypedArrayList(SubOrder.CREATOR);
        promotion = in.readParcelable(OrderPromotionInfo.class.getClassLoader());
        // isLock is stored as one byte, and any nonzero value reads as true.
        isLock = in.readByte() != 0;
        showPromotions = in.createTypedArrayList(ShowPromotion.CREATOR);
    }

    public List<Refund> getRefundList() {
        return refundList;
    }

    public long getRefundPrice() {
        return refundPrice;
    }

    public List<SubOrder> getSubOrders() {
        return subOrders;
    }

    public void setSubOrders(List<SubOrder> subOrders) {
        this.subOrders = subOrders;
    }

    public OrderPromotionInfo getPromotion() {
        return promotion;
    }

    public void setPromotion(OrderPromotionInfo promotion) {
        this.promotion = promotion;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public long getCloseLeftTime() {
        return closeLeftTime;
    }

    public void setCloseLeftTime(long closeLeftTime) {
        this.closeLeftTime = closeLeftTime;
    }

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

    public int getStatus() {
        return status;
    }

    public List<TradeProduct> getOrderPromotions() {
        return orderPromotions;
    }

    public void setOrderPromotions(List<TradeProduct> orderPromotions) {
        this.orderPromotions = orderPromotions;
    }

    public List<ShowPromotion> getShowPromotions() {
        return showPromotions;
    }

    /**
     * Compares status against the codes 1 through 5 in turn and returns the matching fixed label.
     * Any other value, including the 0 of a fresh object, gets the final fallback label. For
     * example, status 4 returns the fourth label.
     */
    public String getReadableStatus() {
        if (status == 1) {
            return "待支付";
        } else if (2 == status) {
            return "已支付";
        } else if (3 == status) {
            return "已取消";
        } else if (4 == status) {
            return "已退课";
        } else if (5 == status) {
            return "退课中";
        } else {
            return "未知";
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public int getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(int paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public Refund getRefund() {
        return refund;
    }

    public void setRefund(Refund refund) {
        this.refund = refund;
    }

    /**
     * Derives the label from paymentChannel alone, without reading the payType field. Channels 1,
     * 2 and 4 through 7 have labels, so channel 3 or any unlisted value gives the fallback label.
     */
    private String getPayType() {
        if (1 == paymentChannel) {
            return "微信";
        } else if (2 == paymentChannel) {
            return "支付宝";
        } else if (4 == paymentChannel) {
            return "系统赠送";
        } else if (5 == paymentChannel) {
            return "余额支付";
        } else if (6 == paymentChannel) {
            return "有赞购买";
        } else if (7 == paymentChannel) {
            return "兑换码";
        } else {
            return "未知";
        }

    }

    /**
     * Returns the coupon suffix as soon as any promotion info has promotionType 1, and an empty
     * string otherwise, including when promotion or its list is null or empty. For example, types
     * [2, 1] skip the first entry and return the suffix at the second.
     */
    private String getCouponPostFix() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13396);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (promotion != null && promotion.getPromotionInfos() != null && promotion.getPromotionInfos().size() != 0) {
            for (PromotionInfo promo : promotion.getPromotionInfos()) {
                if (promo.getPromotionType() == 1) {
                    return "+优惠券";
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Concatenates the channel label and the coupon suffix. Channel 1 with a type-1 promotion
     * yields the channel-1 label followed by the suffix, while channel 3 with no promotions yields
     * only the fallback label.
     */
    public String getPayTypeText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13397);
        return proxy.isSupported ? (String) proxy.result : this.getPayType() + this.getCouponPostFix();
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public boolean isLock() {
        return this.isLock;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13398);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            return "OrderDetail{" +
                    "subOrderId='" + orderId + '\'' +
                    ", closeTime=" + closeTime +
                    ", closeLeftTime=" + closeLeftTime +
                    ", totalPrice=" + totalPrice +
                    ", payPrice=" + payPrice +
                    ", status=" + status +
                    ", createTime=" + createTime +
                    ", payTime=" + payTime +
                    ", paymentChannel=" + paymentChannel +
                    ", refund=" + refund +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a Robust patch handles the call nothing is written. Otherwise the order below is
        // the layout the Parcel constructor reads back, and orderPromotions is not part of it.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13399);
        if (proxy.isSupported) {
            return;
        }
        dest.writeString(orderId);
        dest.writeLong(closeTime);
        dest.writeLong(closeLeftTime);
        dest.writeLong(totalPrice);
        dest.writeLong(payPrice);
        dest.writeString(payType);
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeLong(payTime);
        dest.writeInt(paymentChannel);
        // writeParcelable records the concrete class name before the data, and readParcelable uses
        // that name with the given class loader to rebuild the Refund.
        dest.writeParcelable(refund, flags);
        // writeTypedList writes a count and then each element without its class name, which is why
        // the reader needs Refund.CREATOR rather than a class loader.
        dest.writeTypedList(refundList);
        dest.writeLong(refundPrice);
        dest.writeTypedList(subOrders);
        dest.writeParcelable(promotion, flags);
        dest.writeByte((byte) (isLock ? 1 : 0));
        dest.writeTypedList(showPromotions);
    }

    /**
     * Android calls this to rebuild an OrderDetail from a Parcel and to allocate typed arrays of
     * them; it delegates to the Parcel constructor, so it follows the same field order.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
