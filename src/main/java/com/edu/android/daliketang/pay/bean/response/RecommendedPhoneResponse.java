/*
 * Holds a list of suggested phone number strings that Gson reads from phone_list, and carries that
 * list through a Parcel. writeToParcel writes it with writeStringList, and the Parcel constructor
 * reached through CREATOR rebuilds it with createStringArrayList.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class RecommendedPhoneResponse extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("phone_list")
    private List<String> phones;

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public static final Creator<RecommendedPhoneResponse> CREATOR = new Creator<RecommendedPhoneResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RecommendedPhoneResponse createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 13469);
            if (result.isSupported) {
                return (RecommendedPhoneResponse) result.result;
            } else {
                return new RecommendedPhoneResponse(parcel);
            }
        }

        @Override
        public RecommendedPhoneResponse[] newArray(int size) {
            return new RecommendedPhoneResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 13468).isSupported) {
            return;
        }
        // A null list is written as length -1 and read back as null; an empty list comes back as
        // an empty list.
        parcel.writeStringList(phones);
    }

    public RecommendedPhoneResponse(Parcel parcel) {
        // Returns a fresh ArrayList, so the rebuilt object never shares its list with the one that
        // was written.
        this.phones = parcel.createStringArrayList();
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
