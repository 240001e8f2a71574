/*
 * Gson-mapped, parcelable refund reason that plugs into filter lists as a FilterItem. The backend
 * id and name become the item's id and name, and every reason reports item type 1 whatever its
 * extraReason flag.
 */
package com.edu.android.daliketang.pay.entity.refund

import android.os.Parcelable
import com.edu.android.daliketang.pay.filter.bean.FilterItem
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RefundReason(
    @SerializedName("id")
    val reasonId: Long,
    @SerializedName("name")
    val reasonName: String,
    @SerializedName("extra_reason")
    val extraReason: Boolean
) : Parcelable, FilterItem {

    override fun getItemId(): Long {
        return reasonId
    }

    override fun getItemName(): String {
        return reasonName
    }

    override fun getItemType(): Int {
        return 1
    }
}
