/*
 * One coin rank row for a list adapter that picks views by getViewType and fills them through
 * bindViewHolder.
 */
package com.edu.classroom.gold.item

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.edu.classroom.gold.api.model.GoldInfo
import com.edu.classroom.gold.viewholder.GoldRankViewHolder

/**
 * One row of the coin rank list; isMaster marks the current user's row.
 */
data class GoldRankItem(
    val rank: Int,
    val name: String,
    val goldCount: Int,
    val avatar: String,
    val medal: GoldInfo?,
    val isMaster: Boolean
) : ViewItem {

    /**
     * The layout resource id serves as the view type.
     */
    override fun getViewType(): Int = R.layout.teach_gold_rank_item

    /**
     * The cast throws ClassCastException unless the adapter built a GoldRankViewHolder for this
     * view type.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as GoldRankViewHolder).bindRankItem(rank, name, goldCount, avatar, medal, isMaster)
    }
}
