/*
 * Holds a list of transfer records taken from the Gson key transfer_records, and can carry that
 * list through a Parcel. writeToParcel writes it with writeTypedList, and the Parcel constructor
 * reached through CREATOR rebuilds it with TransferRecord.CREATOR. toString prints the list, first
 * deferring to PatchProxy.proxy when that reports isSupported.
 */
package com.edu.android.daliketang.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.daliketang.pay.bean.TransferRecord;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TransferRecordResponse extends BaseResponse implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("transfer_records")
    private List<TransferRecord> records;

    public static final Creator<TransferRecordResponse> CREATOR = new Creator<TransferRecordResponse>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransferRecordResponse createFromParcel(Parcel parcel) {
            // Supported patch result first; otherwise the list is decoded from the Parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 13477);
            if (result.isSupported) {
                return (TransferRecordResponse) result.result;
            } else {
                return new TransferRecordResponse(parcel);
            }
        }

        @Override
        public TransferRecordResponse[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null.
            return new TransferRecordResponse[size];
        }
    };

    /**
     * Creates an empty reply whose records stay null until setRecords is called.
     */
    public TransferRecordResponse(){}

    public TransferRecordResponse(Parcel parcel) {
        // A list written as null (length -1) comes back null; otherwise this gives a new ArrayList
        // with the same count, built through TransferRecord.CREATOR.
        records = parcel.createTypedArrayList(TransferRecord.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // If the patch reports isSupported, the list is not written.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 13475).isSupported) {
            return;
        }
        parcel.writeTypedList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<TransferRecord> getRecords() {
        return records;
    }

    public void setRecords(List<TransferRecord> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        // Without a patch, the output embeds the list's own toString; a null list prints as
        // records=null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13476);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "TransferRecordResponse{" +
                    "records=" + records +
                    '}';
        }
    }
}
