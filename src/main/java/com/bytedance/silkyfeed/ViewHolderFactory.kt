/*
 * Builds a feed view holder for a parent view group. The companion's create turns a layout-id
 * supplier and a holder constructor into such a factory.
 */
package com.bytedance.silkyfeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface ViewHolderFactory {
    fun create(parent: ViewGroup): SilkyFeedViewHolder<out SilkyItem>

    companion object Builder {
        fun <T : SilkyItem> create(
            getLayoutId: () -> Int,
            getViewHolder: (View) -> SilkyFeedViewHolder<T>
        ): ViewHolderFactory {
            return BuiltViewHolderFactory(getLayoutId, getViewHolder)
        }

        private class BuiltViewHolderFactory<T : SilkyItem>(
            private val getLayoutId: () -> Int,
            private val getViewHolder: (View) -> SilkyFeedViewHolder<T>
        ) : ViewHolderFactory {
            override fun create(parent: ViewGroup): SilkyFeedViewHolder<out SilkyItem> {
                // The layout id is read on every call, and inflating with attachToRoot false lets
                // RecyclerView attach the view itself while keeping the parent's layout params.
                val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
                return getViewHolder(view)
            }
        }
    }
}
