/*
 * Records one class transfer: the BankeInfo before and after it and the transfer date string,
 * parsed by Gson and passed on as a Parcelable. Both BankeInfo values are written as nested
 * Parcelables, so each carries its own class name and is rebuilt through that class's CREATOR. The
 * Parcel constructor must read originBanke, currentBanke and transferDate in the order
 * writeToParcel writes them.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferRecord implements Parcelable {

    /**
     * 原班刻
     */
    @SerializedName("from_banke")
    private BankeInfo originBanke;

    /**
     * 转班后班刻
     */
    @SerializedName("to_banke")
    private BankeInfo currentBanke;

    /**
     * 转班时间
     */
    @SerializedName("transfer_date")
    private String transferDate;

    public BankeInfo getOriginBanke() {
        return originBanke;
    }

    public void setOriginBanke(BankeInfo originBanke) {
        this.originBanke = originBanke;
    }

    public BankeInfo getCurrentBanke() {
        return currentBanke;
    }

    public void setCurrentBanke(BankeInfo currentBanke) {
        this.currentBanke = currentBanke;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    @Override
    public String toString() {
        // A patch that supports toString supplies the text instead. Otherwise the two BankeInfo
        // values are formatted through their own toString.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13441);
        if (result.isSupported) return (String) result.result;
        return "TransferRecord{" +
                "originBanke=" + originBanke +
                ", currentBanke=" + currentBanke +
                ", transferDate='" + transferDate + '\'' +
                '}';
    }

    public TransferRecord() {

    }

    public TransferRecord(Parcel in) {
        // Passing BankeInfo's class loader lets readParcelable resolve the class name that
        // writeParcelable stored; a value written as null comes back as null.
        originBanke = in.readParcelable(BankeInfo.class.getClassLoader());
        currentBanke = in.readParcelable(BankeInfo.class.getClassLoader());
        transferDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13440).isSupported) {
            return;
        }
        // The flags passed in are forwarded, so the nested objects see the same write context.
        dest.writeParcelable(originBanke, flags);
        dest.writeParcelable(currentBanke, flags);
        dest.writeString(transferDate);
    }

    /**
     * Uses the Creator type inherited from Parcelable, which is the same interface as
     * Parcelable.Creator.
     */
    public static final Creator<TransferRecord> CREATOR = new Creator<TransferRecord>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransferRecord createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13442);
            if (result.isSupported)
                return (TransferRecord) result.result;
            return new TransferRecord(in);
        }

        @Override
        public TransferRecord[] newArray(int size) {
            return new TransferRecord[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
}
