/*
 * Holds a course's sale state code, sale text and remark, filled from JSON and passed as a
 * Parcelable, with the SaleState codes 0 to 5 nested at the end. The Parcel form is an int
 * followed by two strings, written by writeToParcel and read back in the same order by the Parcel
 * constructor. equals and hashCode look only at saleState and saleText, so two instances differing
 * only in saleRemark compare equal and share a hash. Each overridable method first offers the call
 * to PatchProxy.proxy via the static changeQuickRedirect.
 */
package com.edu.android.course.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 售卖相关信息
 */
public class SaleInfo implements Parcelable {

    public static final Creator<SaleInfo> CREATOR = new Creator<SaleInfo>() {
        @Override
        public SaleInfo createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2563);
            if (proxyResult.isSupported) {
                return (SaleInfo) proxyResult.result;
            }
            return new SaleInfo(in);
        }

        @Override
        public SaleInfo[] newArray(int size) {
            return new SaleInfo[size];
        }
    };
    // Robust hot-fix hook
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 售卖状态
     */
    @SaleState
    @SerializedName("sale_state")
    private int saleState;
    /**
     * 售卖文案
     */
    @SerializedName("sale_text")
    private String saleText;
    /**
     * 售卖备注
     */
    @SerializedName("sale_remark")
    private String saleRemark;

    /**
     * Starts with state 0, which is SaleState.UNKNOWN, and null strings; saleRemark has no setter,
     * so on this path it stays null.
     */
    public SaleInfo() {
    }

    /**
     * Reads the int state, then the text, then the remark, matching the write order in
     * writeToParcel.
     */
    public SaleInfo(Parcel in) {
        saleState = in.readInt();
        saleText = in.readString();
        saleRemark = in.readString();
    }

    @SaleState
    public int getSaleState() {
        return saleState;
    }

    /**
     * The SaleState annotation marks the intended codes, but the value is stored exactly as given.
     */
    public void setSaleState(@SaleState int saleState) {
        this.saleState = saleState;
    }

    public String getSaleText() {
        return saleText;
    }

    public void setSaleText(String saleText) {
        this.saleText = saleText;
    }

    public String getSaleRemark() {
        return saleRemark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2560).isSupported) {
            return;
        }
        dest.writeInt(saleState);
        dest.writeString(saleText);
        dest.writeString(saleRemark);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2561);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;
        if (!(o instanceof SaleInfo)) return false;

        SaleInfo saleInfo = (SaleInfo) o;

        if (getSaleState() != saleInfo.getSaleState()) return false;
        // Null-safe: two null texts are equal, and saleRemark is not compared at all.
        return getSaleText() != null ? getSaleText().equals(saleInfo.getSaleText()) : saleInfo.getSaleText() == null;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2562);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // For state 3 (SALE_ON) with a null text the result is 31*3 + 0 = 93; saleRemark is left
        // out so the hash agrees with equals.
        int result = getSaleState();
        result = 31 * result + (getSaleText() != null ? getSaleText().hashCode() : 0);
        return result;
    }

    /**
     * Codes for sale_state; values outside 0 to 5 are still stored as received, since nothing here
     * checks them.
     */
    public @interface SaleState {
        int UNKNOWN = 0;//暂未获知售卖状态
        int PURCHASED = 1;//已购买
        int SALE_NOT_START = 2;//售卖未开始
        int SALE_ON = 3;//售卖中
        int SOLD_OUT = 4;//已售罄
        int SALE_STOP = 5;//已下架
    }
}
