/*
 * Supplies one footer row for the task list using item_keci_task_footer; being a singleton with no
 * data, its binding does nothing and both comparisons defer to the ViewItem implementations.
 */
package com.edu.android.daliketang.mycourse.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItem
import com.edu.android.daliketang.mycourse.R

object TaskFooterViewItem : ViewItem {
    private val layoutRes = R.layout.item_keci_task_footer
    override fun getViewType() = layoutRes

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {

    }

    override fun isItemSame(newItem: ViewItem): Boolean {
        return super.isItemSame(newItem)
    }

    override fun isContentSame(newItem: ViewItem): Boolean {
        return super.isContentSame(newItem)
    }
}
