/*
 * A list item that reports its view type and binds its holder; by default it compares items with
 * equals.
 */
package com.android.clivia

import androidx.recyclerview.widget.RecyclerView

interface ViewItem {
    fun getViewType(): Int

    fun bindViewHolder(holder: RecyclerView.ViewHolder)

    fun isItemSame(newItem: ViewItem): Boolean = this == newItem

    fun isContentSame(newItem: ViewItem): Boolean = this == newItem
}
