/*
 * Wraps a single alert message read from the JSON key alert_msg, so a price response can carry it
 * and pass it through a Parcel. The message is the only field and is written and read as one
 * string.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LinkPurchaseDoubleCheck implements Parcelable {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("alert_msg")
    private String alertMessage;

    /**
     * There is no no-argument constructor, so Gson creates instances without calling a constructor
     * and sets alertMessage directly. This constructor serves only the Parcel path.
     */
    public LinkPurchaseDoubleCheck(Parcel in) {
        alertMessage = in.readString();
    }

    public static final Creator<LinkPurchaseDoubleCheck> CREATOR = new Creator<LinkPurchaseDoubleCheck>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchaseDoubleCheck createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result replaces the normal read.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4176);
            if (result.isSupported) {
                return (LinkPurchaseDoubleCheck) result.result;
            }
            return new LinkPurchaseDoubleCheck(in);
        }

        @Override
        public LinkPurchaseDoubleCheck[] newArray(int size) {
            return new LinkPurchaseDoubleCheck[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4175).isSupported) {
            return;
        }
        // A null message is written as null and read back as null.
        dest.writeString(alertMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlertMessage() {
        return alertMessage;
    }
}
