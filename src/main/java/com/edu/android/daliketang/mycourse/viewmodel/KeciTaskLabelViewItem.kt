/*
 * Wraps one integer value as a RecyclerView row that a KeciTaskLabelViewHolder displays. The
 * layout resource id doubles as the view type, and binding casts the holder and passes the value
 * to bindLabel. Equality and hash code depend only on that value. Every override except equals
 * first calls PatchProxy.proxy with the shared changeQuickRedirect and a fixed number, and returns
 * the proxied result when it is supported.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.KeciTaskLabelViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * text is an Int, not a string. It is handed unchanged to bindLabel, and it is the only field
 * compared in equals and hashed in hashCode.
 */
class KeciTaskLabelViewItem(private val text: Int): ViewItem {
    /**
     * Every instance of this class shares this id, and therefore the same view type.
     */
    private val layoutId: Int = R.layout.item_keci_task_label


    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12969)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12968)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    override fun getViewType(): Int {
        return layoutId
    }

    /**
     * The cast assumes the holder was made for this item's view type; any other holder class
     * throws ClassCastException.
     */
    override fun bindViewHolder(
        viewHolder: RecyclerView.ViewHolder
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(viewHolder),
                this,
                changeQuickRedirect,
                false,
                12967
            ).isSupported
        ) {
            return
        }
        (viewHolder as KeciTaskLabelViewHolder).bindLabel(text)
    }

    /**
     * Two items built with the same value are equal, which matches hashCode using only that value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeciTaskLabelViewItem) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 12973)
        if (result.isSupported) {
            return result.result as Int
        }
        return text.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 12972)
        if (result.isSupported) {
            return result.result as String
        }
        return "KeciTaskLabelViewItem(text=$text)"
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field, passed to each proxy call of the class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
