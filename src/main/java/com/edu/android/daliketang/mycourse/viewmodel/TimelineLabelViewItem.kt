/*
 * Describes a timeline label row keyed by bankeId, with text, top and bottom flags and an integer
 * nodeState, all passed to TimelineLabelViewHolder.bind. Identity follows bankeId, and content
 * equality compares every field.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.TimelineLabelViewHolder

data class TimelineLabelViewItem(
        val bankeId: String,
        val text: String,
        val top: Boolean,
        val bottom: Boolean,
        val nodeState : Int
) : ViewItem {

    override fun getViewType(): Int = R.layout.mycourse_view_timeline_label

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as TimelineLabelViewHolder).bind(bankeId, text, top, bottom, nodeState)
    }

    /**
     * Two labels with the same bankeId but different text count as the same item, and then differ
     * in isContentSame.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        return newItem is TimelineLabelViewItem &&  bankeId == newItem.bankeId
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        return if (newItem is TimelineLabelViewItem) {
            newItem.bankeId == bankeId &&
            newItem.text == text &&
            newItem.top == top &&
            newItem.bottom == bottom &&
            newItem.nodeState == nodeState
        } else {
            // For an item that is not a label, the result is left to the ViewItem implementation
            // inherited here.
            super.isContentSame(newItem)
        }
    }

}
