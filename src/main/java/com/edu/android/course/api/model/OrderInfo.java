/*
 * Carries a user's order status, refund switch, refund and toast texts, order id and nested Refund
 * details, filled from JSON by the SerializedName keys and passed as a Parcelable. The Parcel
 * constructor and writeToParcel share one order: int status, a byte for refundSwitch, three
 * strings, then the nested Refund, which is written with the caller's flags and read back through
 * Refund's class loader. Parcel creation, writing and toString each first offer the call to
 * PatchProxy.proxy via the static changeQuickRedirect and use its result when isSupported.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用户订单状态
 */
public class OrderInfo implements Parcelable {

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2549);
            if (proxyResult.isSupported) {
                return (OrderInfo) proxyResult.result;
            }
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
    // Robust hot-fix hook
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("status")
    private int status;//用户订单状态
    @SerializedName("refund_switch")
    private boolean refundSwitch;//是否允许退款
    @SerializedName("refund_text")
    private String refundText;//退款文案
    @SerializedName("toast_text")
    private String toastText;//订单处理中toast提示文案
    @SerializedName("order_id")
    private String subOrderId;//订单id
    @SerializedName("refund_info")
    private Refund refund;//退款信息

    public OrderInfo(Parcel in) {
        status = in.readInt();
        // The flag travels as a byte: writeToParcel stores true as 1 and false as 0, and any
        // non-zero byte reads back as true.
        refundSwitch = in.readByte() != 0;
        refundText = in.readString();
        toastText = in.readString();
        subOrderId = in.readString();
        // Must stay the last read to match writeToParcel; a null refund written by writeParcelable
        // reads back as null, so getRefund can return null after a round trip.
        refund = in.readParcelable(Refund.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A patched write returns here before any field is written by this body.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2547).isSupported) {
            return;
        }
        dest.writeInt(status);
        dest.writeByte((byte) (refundSwitch ? 1 : 0));
        dest.writeString(refundText);
        dest.writeString(toastText);
        dest.writeString(subOrderId);
        // The nested Refund goes last and carries the caller's flags down into its own
        // writeToParcel.
        dest.writeParcelable(refund, flags);
    }

    public Refund getRefund() {
        return refund;
    }

    public void setRefund(Refund refund) {
        this.refund = refund;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRefundSwitch() {
        return refundSwitch;
    }

    public void setRefundSwitch(boolean refundSwitch) {
        this.refundSwitch = refundSwitch;
    }

    public String getRefundText() {
        return refundText;
    }

    public void setRefundText(String refundText) {
        this.refundText = refundText;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2548);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The text lists status, switch, both texts and the order id; the nested refund is not
        // part of it.
        return "OrderInfo{" +
                "status=" + status +
                ", refundSwitch=" + refundSwitch +
                ", refundText='" + refundText + '\'' +
                ", toastText='" + toastText + '\'' +
                ", subOrderId='" + subOrderId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
