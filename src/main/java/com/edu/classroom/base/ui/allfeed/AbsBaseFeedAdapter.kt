/*
 * Adapts RecyclerView's adapter callbacks to feed-specific hooks. Each callback casts its holder
 * to BaseFeedViewHolder and forwards it to an open method, which subclasses may override. View
 * types come from ViewHolderRegistry, keyed by the item's class. Holder creation asks the registry
 * for a holder of that type and hands it the shared controllers map. Subclasses only supply
 * getItem and the item count.
 */
package com.edu.classroom.base.ui.allfeed

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Every holder built by createFeedViewHolder gets this map through addControllers, so holders can
 * look up collaborators by class.
 */
abstract class AbsBaseFeedAdapter(private val controllers: Map<Class<*>, Any> = mutableMapOf())
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createFeedViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as BaseFeedViewHolder<FeedItem>, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        bindViewHolderWithPayloads(holder as BaseFeedViewHolder<FeedItem>, position, payloads)
    }

    /**
     * RecyclerView calls this for a view with transient state; returning true lets it be recycled
     * anyway.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return canRecycle(holder as BaseFeedViewHolder<FeedItem>)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        onHolderAttached(holder as BaseFeedViewHolder<FeedItem>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        onHolderDetached(holder as BaseFeedViewHolder<FeedItem>)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        onHolderRecycled(holder as BaseFeedViewHolder<FeedItem>)
    }

    open fun createFeedViewHolder(parent: ViewGroup, viewType: Int): BaseFeedViewHolder<FeedItem> {
        // The result is null when no factory is registered for viewType. For example, type -1
        // comes from a null item or from a class without a usable VH_BINDING.
        val viewHolder = ViewHolderRegistry.createViewHolder(parent, viewType) as? BaseFeedViewHolder<FeedItem>

        return if (viewHolder != null) {
            // Only registry-built holders receive controllers; the placeholder below gets none.
            viewHolder.addControllers(controllers)
            viewHolder
        } else {
            // Empty placeholder holder for view types without a registered factory
            object : BaseFeedViewHolder<FeedItem>(View(parent.context)) {
            }
        }
    }

    open fun bindViewHolder(
        holder: BaseFeedViewHolder<FeedItem>,
        position: Int
    ) {
        // A null item skips binding, so the holder keeps whatever it showed before.
        getItem(position)?.let {
            holder.bindItem(it)
        }
    }

    open fun bindViewHolderWithPayloads(
        holder: BaseFeedViewHolder<FeedItem>,
        position: Int,
        payloads: List<Any?>
    ) {
        getItem(position)?.let {
            holder.bindItemWithPayloads(it, payloads)
        }
    }

    open fun canRecycle(holder: BaseFeedViewHolder<FeedItem>): Boolean {
        // Recycling is allowed if either the RecyclerView default answer or the holder's own
        // canRecycleItem says yes.
        return super.onFailedToRecycleView(holder) || holder.canRecycleItem()
    }

    open fun onHolderAttached(holder: BaseFeedViewHolder<FeedItem>) {
        // The superclass call runs first, then the holder's hook, in each of these lifecycle
        // forwards.
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    open fun onHolderDetached(holder: BaseFeedViewHolder<FeedItem>) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    open fun onHolderRecycled(holder: BaseFeedViewHolder<FeedItem>) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    /**
     * The same item class always maps to the same id, and the first item of a new class registers
     * it.
     */
    override fun getItemViewType(position: Int) = ViewHolderRegistry.getViewType(getItem(position))

    abstract fun getItem(position: Int): FeedItem?
}
