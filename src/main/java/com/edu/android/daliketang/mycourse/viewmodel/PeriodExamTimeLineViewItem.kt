/*
 * Shows one PeriodExam as a timeline row using item_period_exam_timeline. Unlike the other rows
 * here, it defines its own diff rules: identity comes from periodExamId, and content compares the
 * exam together with the layout values bottomHeight and timeline. Binding forwards the exam with
 * bankeId, xiaobanId, bottomHeight and timeline to PeriodExamTimelineViewHolder.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.PeriodExam
import com.edu.android.daliketang.mycourse.viewholder.PeriodExamTimelineViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class PeriodExamTimeLineViewItem(private val periodExam: PeriodExam,
                                      private val bankeId: String,
                                      private val xiaobanId: String,
                                      private val bottomHeight: Int,
                                      private val timeline: Boolean) : ViewItem {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val layoutId = R.layout.item_period_exam_timeline

    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val proxy = PatchProxy.proxy(arrayOf<Any>(viewHolder), this, changeQuickRedirect, false, 13109)
        if (proxy.isSupported) {
            return
        }
        (viewHolder as PeriodExamTimelineViewHolder).bind(periodExam, bankeId, xiaobanId, bottomHeight, timeline)
    }

    /**
     * Two items are the same row when both are PeriodExamTimeLineViewItem with equal periodExamId.
     * For example, matching ids with bottomHeight 0 versus 24 gives true here but false in
     * isContentSame.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 13110)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return newItem is PeriodExamTimeLineViewItem && periodExam.periodExamId == newItem.periodExam.periodExamId
    }

    /**
     * bankeId and xiaobanId are not compared, so a change in only those values reports the same
     * content. The separate periodStatus test adds to whatever PeriodExam.equals already compares.
     */
    override fun isContentSame(newItem: ViewItem): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this, changeQuickRedirect, false, 13111)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // periodExam, its periodStatus, bottomHeight and timeline are checked.
        return newItem is PeriodExamTimeLineViewItem && periodExam == newItem.periodExam &&
                periodExam.periodStatus == newItem.periodExam.periodStatus &&
                bottomHeight == newItem.bottomHeight && timeline == newItem.timeline
    }
}
