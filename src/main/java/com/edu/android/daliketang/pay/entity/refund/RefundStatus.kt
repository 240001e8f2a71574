/*
 * Refund feasibility result parsed from JSON, with a tip that may be absent.
 */
package com.edu.android.daliketang.pay.entity.refund

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 退款可行性结果
 */
@Parcelize
data class RefundStatus(
    @SerializedName("point_status")
    val pointStatus: Int,
    @SerializedName("refund_status")
    val refundStatus: String,
    @SerializedName("word")
    val tip: String?
) : Parcelable {
    /**
     * This is declared outside the constructor, so it defaults to true. It is left out of equals,
     * hashCode and parceling.
     */
    var isChecked: Boolean = true
}
