/*
 * Carries a single scheme string for a report timeline card, uses its layout id as the view type
 * and passes the scheme to BankeReportTimelineViewHolder.setScheme when bound.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.BankeReportTimelineViewHolder

data class CardBankeReportTimelineViewItem(
        val scheme: String
) : ViewItem {

    override fun getViewType(): Int = R.layout.mycourse_view_banke_report_timeline_card

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as BankeReportTimelineViewHolder).setScheme(scheme)
    }

}
