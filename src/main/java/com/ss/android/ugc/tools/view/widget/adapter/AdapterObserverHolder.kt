/*
 * Holds a private observer that, once registered on one adapter, repeats each change notification
 * on another adapter with the same positions and counts, so the two lists must stay aligned item
 * for item.
 */
package com.ss.android.ugc.tools.view.widget.adapter

import androidx.recyclerview.widget.RecyclerView

class AdapterObserverHolder {

    /**
     * The target adapter is fixed at construction and receives every forwarded call.
     */
    private class AdapterObserver(private val adapter: RecyclerView.Adapter<*>) :
        RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            adapter.notifyDataSetChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeRemoved(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            // The payload is passed through unchanged, so the target can do a partial rebind.
            adapter.notifyItemRangeChanged(positionStart, itemCount, payload)
        }
    }
}
