/*
 * List entry for one PK round row; its layout id doubles as the view type, and binding passes
 * every field on to PkRoundViewHolder.
 */
package com.edu.classroom.pk.ui.view.item

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.view.viewholder.PkRoundViewHolder

/**
 * PK环节列表的条目
 */
data class PkRoundViewItem(val itemIndex: Int, val roundIndex: Int, val roundType: Int, val self: Int, val rival: Int) : ViewItem {

    override fun getViewType(): Int = R.layout.item_pk_round_list

    /**
     * The adapter must create a PkRoundViewHolder for this layout, because the cast here is
     * unchecked.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as PkRoundViewHolder).bind(itemIndex, roundIndex, roundType, self, rival)
    }

}
