/*
 * One page of exchange records plus a has_more flag, parsed from the exchange_records reply and
 * Parcelable. Only the two fields declared here go into the parcel: the record list first, then
 * the flag as a byte. Inherited fields are not written.
 */
package com.edu.android.daliketang.goldmall.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallV1ExchangeRecordsResponse extends BaseResponse implements Parcelable {
    @SerializedName("has_more")
    private boolean hasMore;

    @SerializedName("record")
    private List<ExchangeRecord> records;

    public MallV1ExchangeRecordsResponse(Parcel in) {
        records = in.createTypedArrayList(ExchangeRecord.CREATOR);
        // The flag was written as 1 or 0; any nonzero byte reads back as true.
        hasMore = in.readByte() != 0;
    }

    public static final Creator<MallV1ExchangeRecordsResponse> CREATOR = new Creator<MallV1ExchangeRecordsResponse>() {
        @Override
        public MallV1ExchangeRecordsResponse createFromParcel(Parcel in) {
            return new MallV1ExchangeRecordsResponse(in);
        }

        @Override
        public MallV1ExchangeRecordsResponse[] newArray(int size) {
            return new MallV1ExchangeRecordsResponse[size];
        }
    };

    public List<ExchangeRecord> getRecords() {
        return records;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores a count and then each record through ExchangeRecord.writeToParcel.
        // A null list is written as -1 and read back as null.
        dest.writeTypedList(records);
        dest.writeByte((byte) (hasMore ? 1 : 0));
    }
}
