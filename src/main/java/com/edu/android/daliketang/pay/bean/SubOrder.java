/*
 * Holds one sub-order as Gson reads it from the JSON keys in its @SerializedName annotations, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the seven fields in the same order, because a Parcel stores values by position, not
 * by name. CREATOR turns a Parcel back into an instance through that constructor. The promotion
 * list nests SpuPromotion objects, which travel through their own CREATOR. Each
 * Robust-instrumented method first asks PatchProxy whether a loaded patch handles the call.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SubOrder implements Parcelable {

    /**
     * 大课 id
     */
    @SerializedName("banke_id")
    private String banke_id;

    /**
     * 小班 id
     */
    @SerializedName("xiaoban_id")
    private String xiaoban_id;

    /**
     * 子订单状态
     */
    @SerializedName("status")
    private int status;

    /**
     * 子订单退款时间
     */
    @SerializedName("refund_time")
    private int refundTime;

    /**
     * 划线价格
     */
    @SerializedName("origin_price")
    private int originPrice;

    /**
     * 实付价格
     */
    @SerializedName("pay_price")
    private int payPrice;

    /**
     * Filled from the JSON key promotion and left null when the key is absent; a null list passes
     * through the Parcel and comes back as null.
     */
    @SerializedName("promotion")
    private List<SpuPromotion> spuPromotions;

    public String getBanke_id() {
        return banke_id;
    }

    public void setBanke_id(String banke_id) {
        this.banke_id = banke_id;
    }

    public String getXiaoban_id() {
        return xiaoban_id;
    }

    public void setXiaoban_id(String xiaoban_id) {
        this.xiaoban_id = xiaoban_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(int refundTime) {
        this.refundTime = refundTime;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public List<SpuPromotion> getSpuPromotions() {
        return spuPromotions;
    }

    public void setSpuPromotions(List<SpuPromotion> spuPromotions) {
        this.spuPromotions = spuPromotions;
    }

    @Override
    public String toString() {
        // When the patch proxy reports the call as supported, its string is returned and the
        // default formatting below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13425);
        if (result.isSupported) return (String) result.result;
        return "SubOrder{" +
                "banke_id='" + banke_id + '\'' +
                ", xiaoban_id='" + xiaoban_id + '\'' +
                ", status=" + status +
                ", refundTime=" + refundTime +
                ", originPrice=" + originPrice +
                ", payPrice=" + payPrice +
                ", spuPromotions=" + spuPromotions +
                '}';
    }

    public SubOrder() {

    }

    /**
     * Reads in the exact order writeToParcel writes: two strings, four ints, then the typed list.
     * Swapping any two reads would shift every later value, for example putting the refund time
     * into status.
     */
    public SubOrder(Parcel in) {
        banke_id = in.readString();
        xiaoban_id = in.readString();
        status = in.readInt();
        refundTime = in.readInt();
        originPrice = in.readInt();
        payPrice = in.readInt();
        // createTypedArrayList returns null for a list that was written as null, so spuPromotions
        // keeps its null state across the round trip.
        spuPromotions = in.createTypedArrayList(SpuPromotion.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result ends the call before anything is written.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13424).isSupported) {
            return;
        }
        dest.writeString(banke_id);
        dest.writeString(xiaoban_id);
        dest.writeInt(status);
        dest.writeInt(refundTime);
        dest.writeInt(originPrice);
        dest.writeInt(payPrice);
        dest.writeTypedList(spuPromotions);
    }

    /**
     * Rebuilds instances through the Parcel constructor. The anonymous class declares its own
     * changeQuickRedirect, so patches for createFromParcel are looked up apart from those of
     * SubOrder.
     */
    public static final Parcelable.Creator<SubOrder> CREATOR = new Parcelable.Creator<SubOrder>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SubOrder createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13426);
            if (result.isSupported)
                return (SubOrder) result.result;
            return new SubOrder(in);
        }

        @Override
        public SubOrder[] newArray(int size) {
            return new SubOrder[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
}
