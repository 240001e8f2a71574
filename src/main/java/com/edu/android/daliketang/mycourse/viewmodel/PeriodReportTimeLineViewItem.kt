/*
 * Represents one period report row on a timeline, bundling the report with bankeId, xiaobanId, a
 * bottomHeight and a timeline flag. Binding forwards all five values to
 * PeriodReportTimelineViewHolder. Identity is decided by type alone, so content equality over the
 * report, its status, isWatch, bottomHeight and timeline decides whether the row differs.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.PeriodReport
import com.edu.android.daliketang.mycourse.viewholder.PeriodReportTimelineViewHolder

data class PeriodReportTimeLineViewItem(
        val periodReport: PeriodReport,
        val bankeId: String,
        val xiaobanId: String,
        val bottomHeight: Int,
        val timeline: Boolean
) : ViewItem {

    override fun getViewType(): Int = R.layout.item_period_report_timeline

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as PeriodReportTimelineViewHolder).bind(periodReport, bankeId, xiaobanId, bottomHeight, timeline)
    }

    /**
     * Any two PeriodReportTimeLineViewItem instances count as the same item, even when their
     * periodReport values differ. Only a different ViewItem type returns false.
     */
    override fun isItemSame(newItem: ViewItem): Boolean {
        return newItem is PeriodReportTimeLineViewItem
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        if (newItem !is PeriodReportTimeLineViewItem) {
            return false
        }
        // periodReport, bottomHeight and timeline are compared; changing bankeId or xiaobanId
        // alone does not rebind the row.
        return periodReport == newItem.periodReport
                && periodReport.status == newItem.periodReport.status
                && periodReport.isWatch == newItem.periodReport.isWatch
                && bottomHeight == newItem.bottomHeight && timeline == newItem.timeline
    }

}
