/*
 * Describes a card header row that passes a height and a showTag flag to a CardHeaderViewHolder on
 * bind; showTag defaults to false when omitted. All methods except equals ask PatchProxy with the
 * shared changeQuickRedirect first and use its result when supported. equals and hashCode both use
 * height and showTag, so two headers with the same height but different flags are distinct items.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.CardHeaderViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CardHeaderViewItem(
        private val height: Int,
        private val showTag: Boolean = false
) : ViewItem {
    /**
     * The layout id is returned as the view type, so all headers share one type.
     */
    private val layoutId = R.layout.item_card_header

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // Both fields go to the holder in one bind call; the holder must be a CardHeaderViewHolder
        // or the cast fails.
        if (PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 12822).isSupported) return
        (viewHolder as CardHeaderViewHolder).bind(this.height, this.showTag)
    }

    override fun equals(other: Any?): Boolean {
        // Runs directly without a PatchProxy check, comparing both fields.
        return this === other || (other is CardHeaderViewItem && this.height == other.height && this.showTag == other.showTag)
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12828)
        // Multiplies the height hash by 31 and adds 1 for a shown tag or 0 otherwise; height 10
        // with showTag true gives 311, and with showTag false gives 310.
        return if (result.isSupported) (result.result as Int
                ) else 31 * this.height.hashCode() + (if (this.showTag) 1 else 0)
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12827)
        return if (result.isSupported)
            result.result as String else "CardHeaderViewItem(height=${this.height}, showTag=${this.showTag})"
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12824)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isItemSame(newItem)
    }

    /**
     * Without a redirect, content comparison is left to the ViewItem default.
     */
    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12823)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isContentSame(newItem)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
