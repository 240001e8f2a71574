/*
 * Wraps one BeforeClassWork and its bankeId as a RecyclerView row built on ViewItem. The layout
 * resource id serves as the view type, and the two diff checks defer to the ViewItem defaults.
 * Binding hands both values to BeforeClassWorkTimelineViewHolder. Each overridden method except
 * getViewType first calls PatchProxy, and a supported proxy's result replaces the body.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BeforeClassWork
import com.edu.android.daliketang.mycourse.viewholder.BeforeClassWorkTimelineViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class BeforeClassWorkTimelineViewItem(
        private val bankeId: String,
        private val beforeClassWork: BeforeClassWork) : ViewItem {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val layoutId = R.layout.mycourse_view_before_class_work_timeline

    override fun isItemSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12767)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 12766)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun getViewType(): Int {
        return layoutId
    }

    /**
     * Throws ClassCastException if the holder is not a BeforeClassWorkTimelineViewHolder, so this
     * view type must always be paired with that holder class.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 12765)
        if (proxy.isSupported) {
            return
        }
        (viewHolder as BeforeClassWorkTimelineViewHolder).bind(bankeId, beforeClassWork)
    }
}
