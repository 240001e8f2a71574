/*
 * Supplies a footer row, laid out by item_no_more_view, that carries no data. Being an object, it
 * has a single instance that every list shares, and its bind step writes nothing to the holder.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object NoMoreViewItem : ViewItem {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null


    private val layoutId = R.layout.item_no_more_view

    override fun isItemSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 13080)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 13079)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun getViewType(): Int {
        return layoutId
    }

    /**
     * Accepts a holder of any class, since nothing is cast or bound.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 13078)
        if (proxy.isSupported) {
            return
        }
        // 无数据条目
    }
}
