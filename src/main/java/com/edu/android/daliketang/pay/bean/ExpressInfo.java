/*
 * Carries one sub-order's shipment data: a status code, a time, text content, a bankeTitle string
 * and an id, mapped by Gson from snake_case keys. Instances cross Android component boundaries as
 * a Parcelable. writeToParcel emits the six fields as string, int, long, string, string, string,
 * and the Parcel constructor reads them back in exactly that order. Accessors read or write fields
 * directly. expressId has a getter but no setter, so its value only comes from JSON or a Parcel.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpressInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("sub_order_id")
    private String subOrderId;
    @SerializedName("express_status")
    private int expressStatus;
    @SerializedName("express_time")
    private long expressTime;
    @SerializedName("express_content")
    private String expressContent;
    @SerializedName("banke_title")
    private String bankeTitle;
    @SerializedName("express_id")
    private String expressId;

    public static final Creator<ExpressInfo> CREATOR = new Creator<ExpressInfo>() {
        @Override
        public ExpressInfo createFromParcel(Parcel source) {
            return new ExpressInfo(source);
        }

        @Override
        public ExpressInfo[] newArray(int size) {
            return new ExpressInfo[size];
        }
    };

    /**
     * Lets Gson and callers create an empty instance and fill it through setters; numeric fields
     * start at zero and strings at null.
     */
    public ExpressInfo(){

    }

    /**
     * Must mirror writeToParcel field for field. A mismatch in type or order shifts every later
     * read: reading expressTime as an int, for example, would leave expressContent reading from
     * the wrong bytes.
     */
    public ExpressInfo(Parcel in) {
        subOrderId = in.readString();
        expressStatus = in.readInt();
        expressTime = in.readLong();
        expressContent = in.readString();
        bankeTitle = in.readString();
        expressId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a loaded Robust patch takes over this method, it returns here without writing
        // anything.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13385);
        if (proxy.isSupported) {
            return;
        }
        dest.writeString(subOrderId);
        dest.writeInt(expressStatus);
        dest.writeLong(expressTime);
        dest.writeString(expressContent);
        dest.writeString(bankeTitle);
        dest.writeString(expressId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public int getExpressStatus() {
        return expressStatus;
    }

    public void setExpressStatus(int expressStatus) {
        this.expressStatus = expressStatus;
    }

    public long getExpressTime() {
        return expressTime;
    }

    public void setExpressTime(long expressTime) {
        this.expressTime = expressTime;
    }

    public String getExpressContent() {
        return expressContent;
    }

    public void setExpressContent(String expressContent) {
        this.expressContent = expressContent;
    }

    public String getBankeTitle() {
        return bankeTitle;
    }

    public void setBankeTitle(String bankeTitle) {
        this.bankeTitle = bankeTitle;
    }

    public String getExpressId() {
        return expressId;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13386);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else {
            return "ExpressInfo{" +
                    "subOrderId='" + subOrderId + '\'' +
                    ", expressStatus=" + expressStatus +
                    ", expressTime=" + expressTime +
                    ", expressContent='" + expressContent + '\'' +
                    '}';
        }
    }
}
