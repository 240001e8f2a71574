/*
 * Header item showing a gold count; its layout id is its view type, and binding passes the count
 * to a MyGoldHeaderViewHolder.
 */
package com.edu.android.daliketang.mine.gold

import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.viewholder.MyGoldHeaderViewHolder

data class MyGoldHeaderViewItem(
    private val count: Int
) : ViewItem {

    private val layoutId = R.layout.mine_item_gold_header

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
     * The holder must be a MyGoldHeaderViewHolder, which follows from the view type chosen above;
     * any other holder throws a ClassCastException.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as MyGoldHeaderViewHolder).setGoldCount(count)
    }

}
