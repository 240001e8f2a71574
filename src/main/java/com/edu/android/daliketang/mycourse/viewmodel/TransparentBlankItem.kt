/*
 * Provides one shared blank row, a singleton that carries no data and binds nothing to its holder.
 * Its methods still ask PatchProxy first through the object's own changeQuickRedirect, so a
 * redirect can supply results or behaviour; otherwise bind does nothing and the comparisons use
 * the ViewItem defaults. Being an object, every use in a list refers to the same single instance.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object TransparentBlankItem : ViewItem {
    /**
     * The layout id is also the view type.
     */
    private val layoutId = R.layout.item_blank_transparent_20

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // Beyond the PatchProxy check there is nothing to bind.
        if (PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 12797).isSupported) return
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12799)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12798)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isContentSame(newItem)
    }

    /**
     * Lives directly on the object rather than in a companion, since the object already has a
     * single instance; PatchProxy reads it from there.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
