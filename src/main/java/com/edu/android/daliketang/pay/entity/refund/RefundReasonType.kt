/*
 * Refund reason category parsed from the JSON id, name and refund_reasons fields, and parcelable.
 * It also serves as a filter item whose name and id are the category's own.
 */
package com.edu.android.daliketang.pay.entity.refund

import android.os.Parcelable
import com.edu.android.daliketang.pay.filter.bean.FilterItem
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 退款原因类型
 */
@Parcelize
data class RefundReasonType(
    @SerializedName("id")
    val reasonTypeId: Long,
    @SerializedName("name")
    val reasonTypeName: String,
    @SerializedName("refund_reasons")
    val refundReasons: List<RefundReason>
) : FilterItem, Parcelable {

    override fun getItemName(): String {
        return reasonTypeName
    }

    override fun getItemId(): Long {
        return reasonTypeId
    }

    /**
     * Every reason type reports this same item type.
     */
    override fun getItemType(): Int {
        return 0
    }
}
