/*
 * Base holder that subclasses extend with binding and lifecycle hooks, plus a per-holder
 * controller map that the adapter fills.
 */
package com.bytedance.silkyfeed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SilkyFeedViewHolder<Item : SilkyItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val controllers: MutableMap<Class<*>, Any> = linkedMapOf()

    fun addControllers(controllers: Map<Class<*>, Any>) {
        this.controllers.putAll(controllers)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getController(clazz: Class<T>): T? {
        // Lookup uses the exact class as the key, so a controller stored under a supertype key is
        // not found; a missing key yields null.
        return controllers[clazz] as? T
    }

    open fun bindItem(item: Item) {}
    open fun bindItemPayloads(item: Item, payloads: List<Any>) {
        bindItem(item)
    }
    open fun canRecycle(): Boolean = false
    open fun onAttached() {}
    open fun onDetached() {}
    open fun onRecycled() {}
}
