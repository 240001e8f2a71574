/*
 * Describes one class transfer as source and destination ids plus a sub-order id, read from JSON
 * by Gson and passed around as a Parcelable. The five strings are written and read in one fixed
 * order, so both sides must change together.
 */
package com.edu.android.daliketang.pay.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TransferClassOriginInfo(
    @SerializedName("src_banke_id") val srcBanKeId: String,
    @SerializedName("src_xiaoban_id") val srcXiaobanId: String,
    @SerializedName("dst_banke_id") val dstBankeId: String,
    @SerializedName("dst_xiaoban_id") val dstXiaoanId: String,
    @SerializedName("sub_order_id") val subOrderId: String
) :
    Parcelable {
    /**
     * Each read uses !!, so a null string in the parcel throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(srcBanKeId)
        writeString(srcXiaobanId)
        writeString(dstBankeId)
        writeString(dstXiaoanId)
        writeString(subOrderId)
    }

    /**
     * CardCollection passes this creator to createTypedArrayList to rebuild its transfer list.
     */
    companion object CREATOR : Parcelable.Creator<TransferClassOriginInfo> {
        override fun createFromParcel(parcel: Parcel): TransferClassOriginInfo =
            TransferClassOriginInfo(
                parcel
            )

        override fun newArray(size: Int): Array<TransferClassOriginInfo?> {
            return arrayOfNulls(size)
        }
    }
}
