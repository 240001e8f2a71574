/*
 * Keeps feed items in an in-memory list that backs AbsBaseFeedAdapter. setItems replaces the whole
 * list, and insertItems splices at an index. Both notify RecyclerView only after the list has
 * changed, and iteration walks the same list.
 */
package com.edu.classroom.base.ui.allfeed

class BaseFeedAdapter(
    controllers: Map<Class<*>, Any> = emptyMap()
) : AbsBaseFeedAdapter(controllers), Iterable<FeedItem> {

    private val items = mutableListOf<FeedItem>()

    override fun getItem(position: Int): FeedItem? = items[position]

    override fun getItemCount(): Int = items.size

    fun setItems(datas: List<FeedItem>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    fun insertItems(index: Int, datas: List<FeedItem>, range: Boolean) {
        items.addAll(index, datas)
        // With range true, only the inserted span is announced; otherwise the whole list is
        // rebound.
        when (range) {
            true -> notifyItemRangeInserted(index, datas.size)
            false -> notifyDataSetChanged()
        }
    }

    fun lastIndex(): Int {
        // With 5 items this returns 4; with 1 item or none it returns 0.
        if (itemCount - 1 > 0) {
            return itemCount - 1
        } else {
            return 0
        }
    }

    override fun iterator(): Iterator<FeedItem> {
        return items.iterator()
    }
}
