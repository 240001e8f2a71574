/*
 * Holds one refund's reason, time, notice, amount, id, path and mode, filled from JSON and passed
 * as a Parcelable; OrderInfo carries it as its refund field. Only getters are offered, so values
 * come from JSON or a Parcel rather than from setters. The Parcel order is string, long, string,
 * long, string, string, int, and the constructor reads it in exactly that sequence. Creation and
 * writing are first offered to PatchProxy.proxy with the static changeQuickRedirect.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 退款信息
 */
public class Refund implements Parcelable {

    public static final Creator<Refund> CREATOR = new Creator<Refund>() {
        @Override
        public Refund createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2559);
            if (proxyResult.isSupported) {
                return (Refund) proxyResult.result;
            }
            return new Refund(in);
        }

        @Override
        public Refund[] newArray(int size) {
            return new Refund[size];
        }
    };
    // Robust hot-fix hook
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 退款理由
     */
    @SerializedName("reason_detail")
    private String reason;
    /**
     * 退款时间
     */
    @SerializedName("refund_time")
    private long refundTime;
    /**
     * 退款公告
     */
    @SerializedName("refund_notice")
    private String refundNotice;
    /**
     * 退款金额
     */
    @SerializedName("refund_amount")
    private long refundMoney;
    /**
     * 退款id
     */
    @SerializedName("refund_id")
    private String refundId;
    /**
     * 退款路径
     */
    @SerializedName("refund_path")
    private String refundPath;
    @SerializedName("refund_mode")
    private int refundMode;//退款模式

    /**
     * Strings and longs alternate here, so any read moved out of the order writeToParcel uses
     * would consume the wrong kind of slot and shift every following field.
     */
    public Refund(Parcel in) {
        reason = in.readString();
        refundTime = in.readLong();
        refundNotice = in.readString();
        refundMoney = in.readLong();
        refundId = in.readString();
        refundPath = in.readString();
        refundMode = in.readInt();
    }

    public String getReason() {
        return reason;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public int getRefundMode() {
        return refundMode;
    }

    public String getRefundNotice() {
        return refundNotice;
    }

    public long getRefundMoney() {
        return refundMoney;
    }

    public String getRefundId() {
        return refundId;
    }

    public String getRefundPath() {
        return refundPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Returns before writing any field when a patch handles the call.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2558).isSupported) {
            return;
        }
        dest.writeString(reason);
        dest.writeLong(refundTime);
        dest.writeString(refundNotice);
        dest.writeLong(refundMoney);
        dest.writeString(refundId);
        dest.writeString(refundPath);
        dest.writeInt(refundMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
