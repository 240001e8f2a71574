/*
 * Marks a divider row carrying a label in the multi-type honor list. The row reports its view type
 * through getItemType, and a Robust patch can override that value at runtime.
 */
package com.edu.android.daliketang.mycourse.honor.repository.model

import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.mycourse.honor.repository.HonorItemTypes
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

data class HonorRecordDivider(
    val text: String
) : MultiItemEntity {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun getItemType(): Int {
        // Read on every call, so a patch installed later still takes effect.
        val patchRedirect = HonorRecordDivider.changeQuickRedirect
        // A hot patch may replace this method's result
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 11776)
        if (result.isSupported) {
            return result.result as Int
        }
        // Unpatched path: the row takes the divider type id defined in HonorItemTypes.
        return HonorItemTypes.dividerType()
    }
}
