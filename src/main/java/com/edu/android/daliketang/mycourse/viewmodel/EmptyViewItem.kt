/*
 * Provides one shared item for the item_empty layout. Binding it writes nothing into the holder.
 * The proxy check still runs first in isItemSame, isContentSame and bindViewHolder.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * As an object with no equals override, equality is identity, and with a single instance every
 * reference compares equal.
 */
object EmptyViewItem : ViewItem {
    /**
     * Lives directly on the object rather than in a companion object, and is null by default.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    override fun getViewType() = R.layout.item_empty

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12892
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(newItem),
            this,
            changeQuickRedirect,
            false,
            12891
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    /**
     * No cast is made, so any ViewHolder type is accepted, and the proxy check is the body's only
     * step.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        if (PatchProxy.proxy(arrayOf(holder), this, changeQuickRedirect, false, 12890).isSupported) {
            return
        }
    }
}
