/*
 * Describes one Keci row in the timeline layout, bound through NewKeciKeshi2ViewHolder with
 * timeline and booking flags. Matching uses keciId as in KeciKeshiViewItemNew, and content
 * compares the Keci, its status and four display values.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.viewholder.NewKeciKeshi2ViewHolder

data class KeciKeshiViewItemNewTimeline(
    private val index: Int,
    private val keci: Keci,
    private val bankeId: String,
    private val xiaobanId: String,
    private val showTag: Boolean,
    private val bottomHeight: Int,
    private val timeline: Boolean,
    private val hasBookedRecord: Boolean,
) : ViewItem {
    private val layoutRes = R.layout.item_keci_keshi_new_timeline
    override fun getViewType() = layoutRes

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // The cast throws ClassCastException if the holder is not a NewKeciKeshi2ViewHolder.
        val vh = holder as NewKeciKeshi2ViewHolder
        vh.bind(index, keci, bankeId, xiaobanId, showTag, bottomHeight, timeline, hasBookedRecord)
    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        if (newItem !is KeciKeshiViewItemNewTimeline) return false
        // Two items with equal keciId count as the same row even when every other field differs.
        return keci.keciId == newItem.keci.keciId
    }

    /**
     * index, bankeId and xiaobanId are left out, so a change to only those is treated as unchanged
     * content.
     */
    override fun isContentSame(newItem: ViewItem): Boolean {
        if (newItem is KeciKeshiViewItemNewTimeline) {
            // This extends the check of KeciKeshiViewItemNew, so timeline, hasBookedRecord or
            // bottomHeight changing alone also rebinds the row.
            return keci == newItem.keci && keci.keciStatus == newItem.keci.keciStatus && showTag == newItem.showTag &&
                timeline == newItem.timeline && hasBookedRecord == newItem.hasBookedRecord &&
                bottomHeight == newItem.bottomHeight
        }
        return false
    }
}
