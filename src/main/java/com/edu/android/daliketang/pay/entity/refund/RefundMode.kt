/*
 * Gson-mapped, parcelable refund mode, shown in a multi-type list as item type 4. Its numeric type
 * comes from the refund_mode key.
 */
package com.edu.android.daliketang.pay.entity.refund

import android.os.Parcelable
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RefundMode(
    @SerializedName("refund_mode")
    val type: Int,
    @SerializedName("name")
    val name: String
) : Parcelable, MultiItemEntity {

    override fun getItemType(): Int {
        return 4
    }
}
