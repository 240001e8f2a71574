/*
 * Single shared item for the empty gold list; it only picks a layout and binds nothing.
 */
package com.edu.android.daliketang.mine.gold

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mine.R

object MyGoldEmptyViewItem : ViewItem {

    private val layoutId = R.layout.mine_item_gold_list_empty

    override fun isItemSame(newItem: ViewItem): Boolean {
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        return super.isContentSame(newItem)
    }

    override fun getViewType(): Int {
        return layoutId
    }

    /**
     * Nothing to bind: the layout is shown as it is.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
    }
}
