/*
 * Wraps a BankeCard as a list row drawn with the item_course_info2 layout and filled by
 * CourseInfo2ViewHolder.bindCard. Each method first gives PatchProxy, with the shared
 * changeQuickRedirect, the chance to answer; when it does not, the method's own body runs.
 * Equality and hashing delegate to the wrapped BankeCard, so two items count as the same exactly
 * when their cards are equal under BankeCard's own equals. Its layout differs from
 * CourseInfoViewItem's, so the two classes report different view types.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.daliketang.mycourse.viewholder.CourseInfo2ViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CourseInfo2ViewItem(
        private val course: BankeCard
) : ViewItem {
    /**
     * This layout id also serves as the view type, keeping these rows in a holder pool separate
     * from CourseInfoViewItem.
     */
    private val layoutId = R.layout.item_course_info2

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // The whole card is handed over; the holder must be a CourseInfo2ViewHolder or the cast
        // throws ClassCastException.
        if (PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 12837).isSupported) return
        (viewHolder as CourseInfo2ViewHolder).bindCard(this.course)
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 12844)
        return if (result.isSupported) (result.result as Boolean
                ) else this === other || (other is CourseInfo2ViewItem && this.course == other.course)
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12843)
        // Uses the card's hashCode, in step with equals delegating to the card.
        return if (result.isSupported) (result.result as Int
                ) else this.course.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12842)
        return if (result.isSupported) (result.result as String
                ) else "CourseInfoViewItem2(course=${this.course})"
    }

    /**
     * With no redirect, both comparisons fall back to the ViewItem defaults.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12839)
        return if (result.isSupported) (result.result as Boolean
                ) else super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12838)
        return if (result.isSupported) (result.result as Boolean
                ) else super.isContentSame(newItem)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
