/*
 * A ListAdapter for ViewItem lists that computes diffs on the shared Clivia executor and delegates
 * the same-item and same-content checks to the old item. Each item's view type is also its layout
 * resource id: onCreateViewHolder inflates that layout and hands the view to the factory
 * registered under the same id. Clivia.initialize must run before this adapter is constructed,
 * because the constructor reads the shared instance.
 */
package com.android.clivia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject

internal class ViewItemAdapter @Inject constructor(
    private val viewHolderFactoryMap: Map<Int, @JvmSuppressWildcards ViewHolderFactory>
) : ListAdapter<ViewItem, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<ViewItem>() {
        override fun areItemsTheSame(oldItem: ViewItem, newItem: ViewItem): Boolean {
            return oldItem.isItemSame(newItem)
        }

        override fun areContentsTheSame(oldItem: ViewItem, newItem: ViewItem): Boolean {
            return oldItem.isContentSame(newItem)
        }
    }).setBackgroundThreadExecutor(Clivia.getClivia().getExecutor()).build()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // If an item's view type has no registered factory, creation fails here with an exception.
        val factory = viewHolderFactoryMap[viewType] ?: throw Exception("view holder factory must be provided")
        return factory.createViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).getViewType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).bindViewHolder(holder)
    }
}
