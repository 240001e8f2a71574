/*
 * Holds a sale state as an int and a hint text, which Gson reads from sale_state and sale_text.
 * writeToParcel writes the int and then the string, and SaleInfo(Parcel) reads them in that order.
 * CREATOR rebuilds instances through that constructor unless a patch returns one.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SaleInfo implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to 0 when sale_state is missing, since Gson builds through the public no-argument
     * constructor.
     */
    @SerializedName("sale_state")
    private int saleState;
    @SerializedName("sale_text")
    private String saleHint;

    public SaleInfo() {
    }

    /**
     * The int must be read before the string, matching writeToParcel.
     */
    public SaleInfo(Parcel in) {
        saleState = in.readInt();
        saleHint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result replaces both writes.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13416).isSupported) {
            return;
        }
        dest.writeInt(saleState);
        dest.writeString(saleHint);
    }

    public static final Creator<SaleInfo> CREATOR = new Creator<SaleInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SaleInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13418);
            if (result.isSupported) {
                return (SaleInfo) result.result;
            } else {
                return new SaleInfo(source);
            }
        }

        @Override
        public SaleInfo[] newArray(int size) {
            return new SaleInfo[size];
        }
    };

    public int getSaleState() {
        return saleState;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public String getSaleHint() {
        return saleHint;
    }

    public void setSaleHint(String saleHint) {
        this.saleHint = saleHint;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13417);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Quotes the int as well; for example, state 1 with no hint prints
            // SaleInfo{saleState='1', saleHint='null'}.
            return "SaleInfo{" +
                    "saleState='" + saleState + '\'' +
                    ", saleHint='" + saleHint + '\'' +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        // 0 marks no file descriptors in the contents.
        return 0;
    }
}
