/*
 * Describes a blank spacer row whose height, banke id, banke status and taskCount4Slardar are
 * passed to a BlankViewHolder on bind. Each method first lets PatchProxy consult the shared
 * changeQuickRedirect and returns its result when isSupported is true, falling back to its own
 * body otherwise. Equality compares all four constructor fields, and hashCode folds the same four
 * fields, so items that are equal also hash alike.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.BlankViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BlankViewItem(
        private val height: Int,
        private val bankeId: String,
        private val taskCount4Slardar: Int,
        private val bankeStatus: String
) : ViewItem {
    /**
     * The layout id is also the view type, so all blank rows share one type and one holder pool.
     */
    private val layoutId = R.layout.item_blank

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // Argument order differs from the constructor: bind takes height, bankeId, bankeStatus,
        // then taskCount4Slardar, so swapping the two Int or String arguments would compile
        // silently.
        if (PatchProxy.proxy(arrayOf(viewHolder), this, changeQuickRedirect, false, 12800).isSupported) return
        (viewHolder as BlankViewHolder).bind(this.height, bankeId, bankeStatus, taskCount4Slardar)
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 12807)
        // All four fields must match; a difference in any one, such as the status string alone,
        // makes the items unequal.
        return if (result.isSupported) (result.result as Boolean
                ) else this === other || other is BlankViewItem && (this.height == other.height && this.taskCount4Slardar == other.taskCount4Slardar && bankeId == other.bankeId && bankeStatus == other.bankeStatus)
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12806)
        // Folds fields with multiplier 31 in the order height, bankeId, taskCount4Slardar,
        // bankeStatus: with h, b, t and s for their hashes the result is 31*(31*(31*h+b)+t)+s, and
        // Int overflow wraps silently.
        return if (result.isSupported) (result.result as Int
                ) else (31 * (31 * (31 * this.height.hashCode() + bankeId.hashCode()) + this.taskCount4Slardar.hashCode())
                + bankeStatus.hashCode())
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12805)
        return if (result.isSupported)
            result.result as String else "CardBlankViewItem(height=${this.height}, bankeId=$bankeId, taskCount4Slardar=${taskCount4Slardar}, bankeStatus=$bankeStatus)"
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12802)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isItemSame(newItem)
    }

    /**
     * With no redirect, content comparison is left to the ViewItem default.
     */
    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12801)
        return if (result.isSupported)
            (result.result as Boolean)
        else super.isContentSame(newItem)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
