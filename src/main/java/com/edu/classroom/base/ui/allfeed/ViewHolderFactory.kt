/*
 * Builds a feed view holder for a given parent. Creator.create wraps a layout-id supplier and a
 * holder constructor into a factory. That factory inflates a fresh item view on every call and
 * passes it to the constructor.
 */
package com.edu.classroom.base.ui.allfeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface ViewHolderFactory {

    fun createViewHolder(parent: ViewGroup): BaseFeedViewHolder<out FeedItem>

    companion object Creator {

        fun <T : FeedItem> create(
            getLayoutId: () -> Int,
            getViewHolder: (View) -> BaseFeedViewHolder<T>
        ): ViewHolderFactory {
            return LayoutViewHolderFactory(getLayoutId, getViewHolder)
        }

        private class LayoutViewHolderFactory<T : FeedItem>(
            private val getLayoutId: () -> Int,
            private val getViewHolder: (View) -> BaseFeedViewHolder<T>
        ) : ViewHolderFactory {
            override fun createViewHolder(parent: ViewGroup): BaseFeedViewHolder<T> {
                // attachToRoot is false because RecyclerView attaches item views itself; parent
                // only supplies layout params.
                val itemView = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
                return getViewHolder(itemView)
            }
        }
    }
}
