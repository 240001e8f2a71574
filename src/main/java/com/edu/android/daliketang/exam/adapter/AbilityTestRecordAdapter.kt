/*
 * Supplies the item views for a list of ability-test records by inflating one
 * AbilityTestRecordView per row; when a patch takes over the call, its result is returned instead.
 */
package com.edu.android.daliketang.exam.adapter

import android.view.ViewGroup
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.BaseRecycleViewAdapter
import com.edu.android.common.adapter.TypedItem
import com.edu.android.daliketang.exam.widget.AbilityTestRecordView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.jetbrains.anko.dip

class AbilityTestRecordAdapter : BaseRecycleViewAdapter<TypedItem>() {
    companion object{
        // Robust hot-fix redirect; when a patch supports a method it handles the call instead
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    override fun createItemView(parent: ViewGroup?, viewType: Int): AdapterItemView<TypedItem> {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(parent, viewType),this,patchRedirect,false, 7060)
        if (patchResult.isSupported){
            return patchResult.result as AdapterItemView<TypedItem>
        }
        // Each row fills the parent's width, is 88dp tall and has an 8dp top margin; dip converts
        // dp to pixels by screen density, so 88dp is 176px at density 2.0. Throws
        // NullPointerException if parent is null.
        return AbilityTestRecordView(parent!!.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dip(88)).apply {
                topMargin = dip(8)
            }
        }
    }
}
