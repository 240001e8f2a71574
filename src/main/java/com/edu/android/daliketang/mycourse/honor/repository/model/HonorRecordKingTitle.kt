/*
 * Marks the heading row that precedes "king" courses in the multi-type honor list. The heading
 * text has a fixed default, and getItemType returns the king-title type unless a Robust patch
 * overrides it.
 */
package com.edu.android.daliketang.mycourse.honor.repository.model

import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.mycourse.honor.repository.HonorItemTypes
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

data class HonorRecordKingTitle(
    val text: String = "以下课程获得了\"王者\"称号"
) : MultiItemEntity {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun getItemType(): Int {
        // Fetched fresh on each call, so a redirect installed after construction still applies.
        val patchRedirect = HonorRecordKingTitle.changeQuickRedirect
        // A hot patch may replace this method's result
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 11782)
        // A supporting patch's value replaces the normal type and must be an Int, or the cast
        // fails.
        if (result.isSupported) {
            return result.result as Int
        }
        // Unpatched path: the row takes the king-title type id defined in HonorItemTypes.
        return HonorItemTypes.kingTitleType()
    }
}
