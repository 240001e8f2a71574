/*
 * Gson-mapped, parcelable line item of a refund amount, shown as item type 3 beneath the
 * RefundAmount row whose children it forms.
 */
package com.edu.android.daliketang.pay.entity.refund

import android.os.Parcelable
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RefundAmountDetail(
    @SerializedName("amount")
    val amount: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("negative")
    val negative: Boolean
) : Parcelable, MultiItemEntity {

    override fun getItemType(): Int {
        return 3
    }
}
