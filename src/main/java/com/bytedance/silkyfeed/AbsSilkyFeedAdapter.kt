/*
 * Base RecyclerView adapter that hands view types and holder creation to ItemTypeRegistry and
 * forwards binding and lifecycle callbacks to each SilkyFeedViewHolder. Subclasses supply items
 * through getItem, and each item's runtime class decides its view type. The registry's factory for
 * that type builds the holder. Each holder built by a factory gets the same controllers map, which
 * holders later query by class.
 */
package com.bytedance.silkyfeed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class AbsSilkyFeedAdapter(private val controllers: Map<Class<*>, Any> = linkedMapOf()) : RecyclerView.Adapter<SilkyFeedViewHolder<SilkyItem>>() {
    abstract fun getItem(position: Int): SilkyItem?

    override fun getItemViewType(position: Int): Int {
        // A null item maps to -1, which has no factory, so it gets the placeholder holder below.
        return ItemTypeRegistry.getViewType(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SilkyFeedViewHolder<SilkyItem> {
        @Suppress("UNCHECKED_CAST")
        val viewHolder = ItemTypeRegistry.createViewHolder(parent, viewType) as? SilkyFeedViewHolder<SilkyItem>
        if (viewHolder == null) {
            // Unknown view types, including -1, get an empty View placeholder that has no
            // controllers and whose hooks do nothing.
            return object : SilkyFeedViewHolder<SilkyItem>(View(parent.context)) {}
        }
        viewHolder.addControllers(controllers)
        return viewHolder
    }

    override fun onBindViewHolder(holder: SilkyFeedViewHolder<SilkyItem>, position: Int) {
        // A null item is not bound, so the holder's views keep their previous state.
        getItem(position)?.let { holder.bindItem(it) }
    }

    override fun onBindViewHolder(holder: SilkyFeedViewHolder<SilkyItem>, position: Int, payloads: MutableList<Any>) {
        // Payloads go to the holder, whose default just rebinds the whole item.
        getItem(position)?.let { holder.bindItemPayloads(it, payloads) }
    }

    override fun onFailedToRecycleView(holder: SilkyFeedViewHolder<SilkyItem>): Boolean {
        // Returning true lets RecyclerView recycle a holder left in transient state; holders opt
        // in through canRecycle, which defaults to false.
        return super.onFailedToRecycleView(holder) || holder.canRecycle()
    }

    override fun onViewAttachedToWindow(holder: SilkyFeedViewHolder<SilkyItem>) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: SilkyFeedViewHolder<SilkyItem>) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    override fun onViewRecycled(holder: SilkyFeedViewHolder<SilkyItem>) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
