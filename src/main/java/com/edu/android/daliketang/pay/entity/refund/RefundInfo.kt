/*
 * Gson-mapped, parcelable refund summary. Every field is nullable, so any key absent from the JSON
 * leaves that property null.
 */
package com.edu.android.daliketang.pay.entity.refund

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RefundInfo(
        @SerializedName("refund_points")
        val refundStatus: List<RefundStatus>?,
        @SerializedName("amount")
        val amount: Long?,
        @SerializedName("refund_reason")
        val reason: String?,
        @SerializedName("refund_time")
        val time: String?,
        @SerializedName("supplement")
        val supplement: String?
) : Parcelable
