/*
 * Holds a transfer reply: a TransferV2Info, a transfer message and bottom text, mapped by Gson
 * from transferInfo, transfer_msg and bottom_text. The Parcel form holds the nested info first and
 * then the two strings. writeToParcel and the Parcel constructor reached through CREATOR keep that
 * same order. Guarded methods return the PatchProxy.proxy result whenever it reports isSupported.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.TransferV2Info;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferCourseV2Response extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This JSON key is camelCase, unlike the snake_case keys beside it, so only an exact match
     * fills info; otherwise it stays null.
     */
    @SerializedName("transferInfo")
    private TransferV2Info info;
    @SerializedName("transfer_msg")
    private String transferMsg;
    @SerializedName("bottom_text")
    private String bottomText;

    public static final Creator<TransferCourseV2Response> CREATOR = new Creator<TransferCourseV2Response>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransferCourseV2Response createFromParcel(Parcel parcel) {
            // When the patch reports isSupported, its result is returned and the Parcel is left
            // unread.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 13472);
            if (result.isSupported) {
                return (TransferCourseV2Response) result.result;
            } else {
                return new TransferCourseV2Response(parcel);
            }
        }

        @Override
        public TransferCourseV2Response[] newArray(int size) {
            return new TransferCourseV2Response[size];
        }
    };

    /**
     * Reads the Parcelable and then the two strings, mirroring writeToParcel; the two strings
     * share a type, so swapping them here would go unnoticed at runtime.
     */
    public TransferCourseV2Response(Parcel parcel) {
        info = parcel.readParcelable(TransferV2Info.class.getClassLoader());
        transferMsg = parcel.readString();
        bottomText = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // If the patch reports isSupported, the method returns before writing any of the three
        // fields.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 13471).isSupported) {
            return;
        }
        parcel.writeParcelable(info, flags);
        parcel.writeString(transferMsg);
        parcel.writeString(bottomText);
    }

    public TransferV2Info getInfo() {
        return info;
    }

    public void setInfo(TransferV2Info info) {
        this.info = info;
    }

    public String getTransferMsg() {
        return transferMsg;
    }

    public void setTransferMsg(String transferMsg) {
        this.transferMsg = transferMsg;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
