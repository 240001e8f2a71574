/*
 * Refund submission payload, serialized to JSON and parcelable. Because reason is a LongArray,
 * equals and hashCode are overridden to compare the array by its contents instead of by its
 * identity.
 */
package com.edu.android.daliketang.pay.entity.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 提交退款申请参数
 */
@Parcelize
data class ConfirmRefundRequest(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("sub_order_id")
    val subOrderId: String,
    @SerializedName("reason")
    val reason: LongArray,
    @SerializedName("ReasonDetail")
    val ReasonDetail: String?,
    @SerializedName("refund_mode")
    val refundMode: Int,
    @SerializedName("refund_amount")
    val amount: Long
) : Parcelable {

    // The reason array is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the same class, so any other type or null is unequal.
        if (javaClass != other?.javaClass) return false

        // The javaClass check does not smart-cast, so this explicit cast is needed.
        other as ConfirmRefundRequest

        if (orderId != other.orderId) return false
        if (subOrderId != other.subOrderId) return false
        if (!reason.contentEquals(other.reason)) return false
        if (ReasonDetail != other.ReasonDetail) return false
        if (refundMode != other.refundMode) return false
        return amount == other.amount
    }

    override fun hashCode(): Int {
        // Fields are combined in the same order as equals, using the multiplier 31. A null
        // ReasonDetail contributes 0, and contentHashCode makes equal arrays hash alike.
        var result = orderId.hashCode()
        result = 31 * result + subOrderId.hashCode()
        result = 31 * result + reason.contentHashCode()
        result = 31 * result + (ReasonDetail?.hashCode() ?: 0)
        result = 31 * result + refundMode
        result = 31 * result + amount.hashCode()
        return result
    }
}
