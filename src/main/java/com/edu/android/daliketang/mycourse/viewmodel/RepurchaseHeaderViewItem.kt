/*
 * Header row holding nullable url and jumpTo strings. Both are passed unchanged, nulls included,
 * to RepurchaseHeaderViewHolder.bindHeader, and the layout id serves as the view type.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.viewholder.RepurchaseHeaderViewHolder

data class RepurchaseHeaderViewItem(
    val url: String?,
    val jumpTo : String?
    ): ViewItem {

    override fun getViewType(): Int = R.layout.item_repurchase_header

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as RepurchaseHeaderViewHolder).bindHeader(url, jumpTo)
    }
}
