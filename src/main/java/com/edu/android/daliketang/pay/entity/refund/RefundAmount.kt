/*
 * Gson-mapped, parcelable refund amount row that groups its detail rows for an expandable
 * multi-type list. It reports level 0 and item type 2, and hands its RefundAmountDetail list out
 * as its child items.
 */
package com.edu.android.daliketang.pay.entity.refund

import android.os.Parcelable
import com.edu.android.common.manager.adapter.entity.IExpand
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RefundAmount(
    @SerializedName("amount")
    val amount: Long,
    @SerializedName("title")
    val name: String,
    @SerializedName("refund_amount_detail")
    val refundAmountDetails: List<RefundAmountDetail>,
    @SerializedName("negative")
    val negative: Boolean
) : Parcelable, IExpand<RefundAmountDetail>, MultiItemEntity {

    /**
     * This is not a constructor property, so Parcelize, equals and toString ignore it. Every new
     * or unparcelled instance therefore starts expanded.
     */
    private var expanded = true

    override fun getLevel(): Int {
        return 0
    }

    override fun isExpanded(): Boolean {
        return expanded
    }

    override fun setExpand(expand: Boolean) {
        expanded = expand
    }

    override fun getChildItems(): List<RefundAmountDetail> {
        return refundAmountDetails
    }

    override fun getItemType(): Int {
        return 2
    }
}
