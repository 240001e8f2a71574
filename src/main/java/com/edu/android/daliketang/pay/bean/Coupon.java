/*
 * One coupon as the server returns it, parsed by Gson from snake_case keys, plus a client-side
 * isSelected flag for marking a chosen coupon. The class crosses component boundaries as a
 * Parcelable: the Parcel constructor reads the twelve server fields and then the flag, in exactly
 * the order writeToParcel writes them. coupon_type, discount_percent, floor_amount and send_at are
 * parsed and parceled, but no getter returns them.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Coupon implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("coupon_id")
    private String coupon_id;
    @SerializedName("coupon_type")
    private int coupon_type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * Kept as the string received rather than as a number, so callers parse or format it
     * themselves.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("discount_percent")
    private int discount_percent;
    @SerializedName("floor_amount")
    private int floor_amount;
    @SerializedName("status")
    private int status;
    /**
     * active_at, expire_at and send_at are taken from the JSON as-is, with no unit conversion in
     * this class.
     */
    @SerializedName("active_at")
    private long active_at;
    @SerializedName("expire_at")
    private long expire_at;
    @SerializedName("send_at")
    private long send_at;
    @SerializedName("cowork_repurchase")
    private int cowork_repurchase;
    /**
     * Has no SerializedName, so Gson sets it only from a JSON key named isSelected and otherwise
     * leaves it false. Because it is parceled, a selection travels with the coupon to another
     * screen.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public long getActive_at() {
        return active_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public String getCouponId() {
        return coupon_id;
    }

    public int getCoworkRepurchase() {
        return cowork_repurchase;
    }

    public Coupon(Parcel in) {
        coupon_id = in.readString();
        coupon_type = in.readInt();
        title = in.readString();
        description = in.readString();
        amount = in.readString();
        discount_percent = in.readInt();
        floor_amount = in.readInt();
        status = in.readInt();
        active_at = in.readLong();
        expire_at = in.readLong();
        send_at = in.readLong();
        cowork_repurchase = in.readInt();
        // The boolean travels as one byte, and any non-zero value reads back as true, which
        // matches the 1 or 0 written in writeToParcel.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13374).isSupported) {
            return;
        }
        dest.writeString(coupon_id);
        dest.writeInt(coupon_type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(amount);
        dest.writeInt(discount_percent);
        dest.writeInt(floor_amount);
        dest.writeInt(status);
        dest.writeLong(active_at);
        dest.writeLong(expire_at);
        dest.writeLong(send_at);
        dest.writeInt(cowork_repurchase);
        // Must stay last so that the read order in the Parcel constructor still matches.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13375);
            if (result.isSupported) {
                return (Coupon) result.result;
            }
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Every field keeps its Java default, null, 0 or false, until Gson fills it.
     */
    public Coupon() {
    }
}
