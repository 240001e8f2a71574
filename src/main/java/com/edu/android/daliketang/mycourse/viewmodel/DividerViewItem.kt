/*
 * Describes a divider row that carries a start and an end margin and applies both to a
 * DividerViewHolder on bind. bindViewHolder, hashCode, toString and the two item comparisons each
 * let PatchProxy with the shared changeQuickRedirect answer first, while equals always compares
 * the margins itself. Equality and hashing use both margins, so dividers differing in either
 * margin are distinct.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.DividerViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DividerViewItem(
        private val startMargin: Int,
        private val endMargin: Int
) : ViewItem {
    /**
     * The layout id doubles as the view type, so every divider reports the same type.
     */
    private val layoutId = R.layout.item_divider

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // Both margins are set in one call; the holder must be a DividerViewHolder or the cast
        // throws ClassCastException.
        if (PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 12808).isSupported) return
        (viewHolder as DividerViewHolder).setStartEndMargins(this.startMargin, this.endMargin)
    }

    override fun equals(other: Any?): Boolean {
        // Runs without a PatchProxy check; both margins must match for dividers to be equal.
        return this === other
                ||
                (other is DividerViewItem
                        && (this.startMargin == other.startMargin
                        && this.endMargin == other.endMargin))
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12814)
        // Multiplies the start margin by 31 and adds the end margin; start 16 and end 8 give
        // 31*16+8 = 504, while start 8 and end 16 give 264, so swapped margins hash apart.
        return if (result.isSupported) result.result as Int else 31 * this.startMargin.hashCode() + this.endMargin.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12813)
        return if (result.isSupported) {
            result.result as String
        } else {
            // Builds the same text a string template would, appending each margin in turn.
            StringBuilder().append("CardDividerViewItem(startMargin=").append(this.startMargin)
                    .append(", endMargin=").append(this.endMargin).append(")").toString()
        }
    }

    /**
     * With no redirect, identity comparison is left to the ViewItem default.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12810)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            super.isItemSame(newItem)
        }
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12809)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            super.isContentSame(newItem)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
