/*
 * A coupon-list response: the server's coupons array and total_count, layered on BaseResponse. As
 * a Parcelable it writes only these two fields, the list through Coupon's own parceling and then
 * the count. The Parcel constructor reads them back in the same order.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CouponInfo extends BaseResponse implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("coupons")
    List<Coupon> coupons;
    @SerializedName("total_count")
    int totalCount;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public CouponInfo(Parcel in) {
        // createTypedArrayList rebuilds each element through Coupon.CREATOR, and a null list
        // written by writeTypedList reads back as null.
        coupons = in.createTypedArrayList(Coupon.CREATOR);
        totalCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 13376).isSupported) {
            return;
        }
        dest.writeTypedList(coupons);
        dest.writeInt(totalCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13377);
            if (result.isSupported) {
                return (CouponInfo) result.result;
            }
            return new CouponInfo(in);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
