/*
 * Models one honor record from the record reply and picks its list view type from honorType. The
 * adapter reads getItemType to choose which layout shows each record.
 */
package com.edu.android.daliketang.mycourse.honor.repository.model

import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.mycourse.honor.repository.HonorItemTypes
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

data class BankeHonorRecordDetail(
    @SerializedName("honor_type")
    val honorType: Int,
    @SerializedName("honor_count")
    val honorCount: Int,
    @SerializedName("honor_content")
    val honorContent: String,
    @SerializedName("fetch_time")
    val fetchTime: Long
) : MultiItemEntity {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * A patch, if present, may return any Int as the type. Otherwise honorType 1 gives
     * recordTypeOne() and any other value, e.g. 3 or 0, gives recordTypeOther().
     */
    override fun getItemType(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(), this, changeQuickRedirect, false, 11765
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // honor type 1 uses its own list item layout
        return if (honorType == 1) {
            HonorItemTypes.recordTypeOne()
        } else {
            HonorItemTypes.recordTypeOther()
        }
    }
}
