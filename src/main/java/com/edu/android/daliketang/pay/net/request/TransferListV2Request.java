/*
 * Holds the banke, xiaoban, sub-order, grade and order ids sent as the body of getTransferList,
 * each under a snake_case key. It is Parcelable through a constructor that reads the five strings
 * in the order writeToParcel writes them, and CREATOR builds instances from that constructor.
 */
package com.edu.android.daliketang.pay.net.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferListV2Request implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("banke_id")
    private String bankeId;
    @SerializedName("xiaoban_id")
    private String xiaobanId;
    @SerializedName("sub_order_id")
    private String subOrderId;
    @SerializedName("grade_id")
    private String gradeId;
    @SerializedName("order_id")
    private String orderId;

    /**
     * Used to build a request field by field through the setters below; every id starts as null.
     */
    public TransferListV2Request() {
    }

    /**
     * The order is bankeId, xiaobanId, subOrderId, gradeId, orderId on both sides, so any new
     * field must go in at the same position in writeToParcel.
     */
    public TransferListV2Request(Parcel in) {
        bankeId = in.readString();
        xiaobanId = in.readString();
        subOrderId = in.readString();
        gradeId = in.readString();
        orderId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported PatchProxy result ends the method before any string is written.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13632).isSupported) {
            return;
        }
        dest.writeString(bankeId);
        dest.writeString(xiaobanId);
        dest.writeString(subOrderId);
        dest.writeString(gradeId);
        dest.writeString(orderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransferListV2Request> CREATOR = new Creator<TransferListV2Request>() {
        @Override
        public TransferListV2Request createFromParcel(Parcel in) {
            // A supported PatchProxy result is cast and returned instead of reading the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13633);
            if (result.isSupported) {
                return (TransferListV2Request) result.result;
            }
            return new TransferListV2Request(in);
        }

        @Override
        public TransferListV2Request[] newArray(int size) {
            return new TransferListV2Request[size];
        }
    };

    public String getBankeId() {
        return bankeId;
    }

    public void setBankeId(String bankeId) {
        this.bankeId = bankeId;
    }

    public String getXiaobanId() {
        return xiaobanId;
    }

    public void setXiaobanId(String xiaobanId) {
        this.xiaobanId = xiaobanId;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
