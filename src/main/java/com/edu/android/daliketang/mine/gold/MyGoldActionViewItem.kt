/*
 * Row item that hands one entry's description, time, change count and type to its holder.
 */
package com.edu.android.daliketang.mine.gold

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.viewholder.MyGoldActionViewHolder

data class MyGoldActionViewItem(
    private val desc: String,
    private val dateTime: String,
    private val changeCount: Int,
    private val type: Int
) : ViewItem {
    private val layoutId = R.layout.mine_item_gold_action

    override fun isItemSame(newItem: ViewItem): Boolean {
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        return super.isContentSame(newItem)
    }

    /**
     * The layout id doubles as the view type, so the adapter's holder for this type must be a
     * MyGoldActionViewHolder or the cast in bindViewHolder fails.
     */
    override fun getViewType(): Int {
        return layoutId
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as MyGoldActionViewHolder).bind(desc, dateTime, changeCount, type)
    }
}
