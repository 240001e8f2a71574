/*
 * Concrete adapter backed by its own mutable list of items. Its replace, insert and remove
 * operations each notify RecyclerView, and it can be iterated over the current items.
 */
package com.bytedance.silkyfeed

import kotlin.collections.emptyMap

class SilkyFeedAdapter(controllers: Map<Class<*>, Any> = emptyMap()) : AbsSilkyFeedAdapter(controllers), Iterable<SilkyItem> {
    private val items: MutableList<SilkyItem> = mutableListOf()

    override fun getItem(position: Int): SilkyItem? {
        return items[position]
    }

    override fun getItemCount(): Int = items.size

    fun replaceItems(data: List<SilkyItem>) {
        items.clear()
        items.addAll(data)
        // A full replacement always reports a whole-data change, so no item animations run.
        notifyDataSetChanged()
    }

    fun insertItems(position: Int, data: List<SilkyItem>, animate: Boolean) {
        items.addAll(position, data)
        if (animate) {
            // With animate set, only the inserted range is reported; for example, inserting 3
            // items at position 5 reports positions 5 to 7.
            notifyItemRangeInserted(position, data.size)
        } else if (!animate) {
            notifyDataSetChanged()
        }
    }

    fun removeItem(position: Int, animate: Boolean) {
        items.removeAt(position)
        if (animate) {
            notifyItemRemoved(position)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun iterator(): Iterator<SilkyItem> = items.iterator()
}
