/*
 * Represents one Material entry, with its name, time, size, url and Material.Type and tied to a
 * bankeId and nodeId, as a RecyclerView row using item_keshi_material. Binding casts the holder to
 * KeshiMaterialViewHolder and passes all eight fields in order. The diff checks defer to ViewItem
 * unless PatchProxy supplies a result.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.Material
import com.edu.android.daliketang.mycourse.viewholder.KeshiMaterialViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * id is nullable and is passed on unchanged. id, name, url and type are public while the rest stay
 * private, yet all eight take part in the data-class equals.
 */
data class KeshiMaterialViewItem(
        val id: String?,
        val name: String,
        private val time: String,
        private val size: String,
        val url: String,
        val type: Material.Type,
        private val bankeId: String,
        private val nodeId: String) : ViewItem {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val layoutId = R.layout.item_keshi_material

    override fun isItemSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 13023)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 13022)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun getViewType(): Int {
        return layoutId
    }

    /**
     * An early return on a supported proxy skips binding entirely, leaving the holder's views as
     * they were.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 13021)
        if (proxy.isSupported) {
            return
        }
        (viewHolder as KeshiMaterialViewHolder).bind(id, name, time, size, url, type, bankeId, nodeId)
    }
}
