/*
 * Supplies a load-more list row: the layout resource id doubles as its view type, and binding
 * passes the stored callback to the holder.
 */
package com.edu.android.common.list.item

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.common.list.viewholder.LoadMoreViewHolder
import com.edu.android.daliketang.R

data class LoadMoreViewItem(private val loadMore: () -> Unit) : ViewItem {
    override fun getViewType() = R.layout.item_load_more

    /**
     * The cast throws ClassCastException for any other holder type.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as LoadMoreViewHolder).setLoadMore(loadMore)
    }
}
