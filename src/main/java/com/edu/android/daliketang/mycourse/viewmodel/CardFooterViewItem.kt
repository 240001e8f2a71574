/*
 * Describes a card footer row whose only data is a height, applied to a CardFooterViewHolder on
 * bind. bindViewHolder, hashCode, toString and the two item comparisons each let PatchProxy and
 * the shared changeQuickRedirect answer first, while equals always runs its own comparison.
 * Equality and hashing depend on the height alone.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.CardFooterViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CardFooterViewItem(
        private val height: Int
) : ViewItem {
    /**
     * The layout id serves as the view type, so every footer reports the same type value.
     */
    private val layoutId = R.layout.item_card_footer

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // The holder must be a CardFooterViewHolder, otherwise the cast throws ClassCastException.
        if (PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 12815).isSupported) return
        (viewHolder as CardFooterViewHolder).setItemHeight(this.height)
    }

    override fun equals(other: Any?): Boolean {
        // Compares height only and does not go through PatchProxy, so a redirect can never change
        // this result.
        return this === other || (other is CardFooterViewItem && this.height == other.height)
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12821)
        // Int.hashCode returns the value itself, so a footer with height 24 hashes to 24.
        return if (result.isSupported) result.result as Int else this.height.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12820)
        return if (result.isSupported) result.result as String
        else ("CardFooterViewItem(" + "height=" + this.height + ")")
    }

    /**
     * Falls back to the ViewItem default when no redirect claims the call.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12817)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12816)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isContentSame(newItem)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
