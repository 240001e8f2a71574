/*
 * Holds a promotion's display name and a long price, which Gson reads from name and price and
 * which are exposed through getters only. The Parcel carries the name and then the price as a
 * long. ShowPromotion(Parcel) reads them in that order and is the sole constructor, used by
 * CREATOR.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShowPromotion implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private long price;


    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    /**
     * With no no-argument constructor, Gson allocates instances without running any constructor.
     */
    public ShowPromotion(Parcel in) {
        name = in.readString();
        price = in.readLong();
    }

    public static final Creator<ShowPromotion> CREATOR = new Creator<ShowPromotion>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ShowPromotion createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13420);
            if (result.isSupported) {
                return (ShowPromotion) result.result;
            } else {
                return new ShowPromotion(source);
            }
        }

        @Override
        public ShowPromotion[] newArray(int size) {
            // newArray(4) returns four null slots.
            return new ShowPromotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result skips writing name and price.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13419).isSupported) {
            return;
        }
        dest.writeString(this.name);
        dest.writeLong(this.price);
    }
}
