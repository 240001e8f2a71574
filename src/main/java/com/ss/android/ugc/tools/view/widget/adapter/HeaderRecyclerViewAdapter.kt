/*
 * Adapter base that shows an optional single header row before a wrapped adapter's items and
 * shifts their positions by the header count. HeaderDataObserver relays the wrapped adapter's
 * change notifications to this adapter, offsetting start positions by that count and keeping item
 * counts unchanged.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * 在列表头显示一个 Header，被包装的 Adapter 中的位置相应后移。
 */
abstract class HeaderRecyclerViewAdapter : GridAwareAdapter() {

    private var hideWhenEmpty = false
    private var hasHeader = false
    private lateinit var wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>


    /**
     * Returns zero when hiding on empty with an empty wrapped list, or when there is no header,
     * and one otherwise. The wrapped adapter is read only when hideWhenEmpty is true.
     */
    private fun getHeaderCount(): Int {
        return if (hideWhenEmpty && wrappedAdapter.itemCount == 0) {
            0
        } else if (!hasHeader) {
            0
        } else {
            1
        }
    }

    /**
     * With a visible header, wrapped position 3 becomes 4.
     */
    fun offsetPosition(originalPosition: Int) = originalPosition + getHeaderCount()

    @Suppress("LeakingThis")
    private class HeaderDataObserver(private val adapter: HeaderRecyclerViewAdapter) :
        RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            adapter.notifyDataSetChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // Only start positions are shifted, because counts are the same in both lists.
            adapter.notifyItemRangeRemoved(adapter.offsetPosition(positionStart), itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            adapter.notifyItemMoved(
                adapter.offsetPosition(fromPosition),
                adapter.offsetPosition(toPosition)
            )
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeInserted(adapter.offsetPosition(positionStart), itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeChanged(adapter.offsetPosition(positionStart), itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            adapter.notifyItemRangeChanged(
                adapter.offsetPosition(positionStart),
                itemCount,
                payload
            )
        }

    }

}
