/*
 * Carries a transfer's status code, display text, toast text and an on/off switch, filled from
 * JSON keys and passed between components as a Parcelable. The Parcel constructor and
 * writeToParcel share one field order, and CREATOR rebuilds instances through that constructor
 * unless PatchProxy supplies a result.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 常量
    private @interface TransferStatus {

        // 未知
        int TransferStatusUnknown = 0;

        // 已转移
        int TransferStatusTransferred = 1;
    }

    @TransferStatus
    @SerializedName("status")
    private int status;
    @SerializedName("text")
    private String text;
    @SerializedName("toast_text")
    private String toastText;

    @SerializedName("transfer_switch")
    private boolean transferSwitch;

    /**
     * Reads in the order writeToParcel writes: int status, two strings, then one byte for the
     * switch, where any nonzero byte counts as true.
     */
    public TransferInfo(Parcel in) {
        status = in.readInt();
        text = in.readString();
        toastText = in.readString();
        transferSwitch = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest,new Integer(flags)},this, changeQuickRedirect,false,2569).isSupported){
            return;
        }

        dest.writeInt(status);
        dest.writeString(text);
        dest.writeString(toastText);
        // The boolean goes out as byte 1 or 0, which the constructor reads back with its nonzero
        // test.
        dest.writeByte((byte) (transferSwitch ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransferInfo> CREATOR = new Creator<TransferInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransferInfo createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2571);
            if (result.isSupported) {
                return (TransferInfo) result.result;
            }

            return new TransferInfo(in);
        }

        @Override
        public TransferInfo[] newArray(int size) {
            return new TransferInfo[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public boolean isTransferSwitch() {
        return transferSwitch;
    }

    public void setTransferSwitch(boolean transferSwitch) {
        this.transferSwitch = transferSwitch;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2570);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Shows status and text only; toastText and transferSwitch are left out.
        return "TransferInfo{" +
                "status=" + status +
                ", text='" + text + '\'' +
                '}';
    }
}
