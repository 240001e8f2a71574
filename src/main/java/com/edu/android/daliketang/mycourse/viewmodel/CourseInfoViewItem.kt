/*
 * Wraps a BankeCard as a list row drawn with the item_course_info layout and bound through
 * CourseInfoViewHolder.bindCard. Every method routes through PatchProxy with the companion's
 * changeQuickRedirect before running its own body, and returns the redirect's result when
 * isSupported is true. Equality and hashing defer entirely to the BankeCard, so the item's
 * identity in comparisons is the card's. Its layout differs from CourseInfo2ViewItem's, so rows of
 * the two classes never share a view type.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.daliketang.mycourse.viewholder.CourseInfoViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CourseInfoViewItem(
        private val course: BankeCard
) : ViewItem {
    /**
     * The layout id is returned as the view type, so all instances share one type.
     */
    private val layoutId = R.layout.item_course_info

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // The holder must be a CourseInfoViewHolder; any other holder makes the cast throw
        // ClassCastException.
        if (PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 12829).isSupported) return
        (viewHolder as CourseInfoViewHolder).bindCard(this.course)
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 12836)
        // Two items are equal when they are the same object or wrap cards that BankeCard's equals
        // considers equal.
        return if (result.isSupported) (result.result as Boolean
                ) else this === other || (other is CourseInfoViewItem && this.course == other.course)
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12835)
        // Delegates to the card's hashCode so that equal items hash alike.
        return if (result.isSupported) (result.result as Int
                ) else this.course.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12834)
        return if (result.isSupported) (result.result as String
                ) else "CourseInfoViewItem(course=${this.course})"
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12831)
        return if (result.isSupported) (result.result as Boolean
                ) else super.isItemSame(newItem)
    }

    /**
     * Without a redirect, content comparison uses the ViewItem default.
     */
    override fun isContentSame(newItem: ViewItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(newItem), this, changeQuickRedirect, false, 12830)
        return if (result.isSupported) (result.result as Boolean
                ) else super.isContentSame(newItem)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
