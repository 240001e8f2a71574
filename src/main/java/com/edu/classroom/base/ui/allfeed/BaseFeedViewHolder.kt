/*
 * Base holder carrying a controller map filled by the adapter, plus empty binding and lifecycle
 * hooks for subclasses to override.
 */
package com.edu.classroom.base.ui.allfeed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseFeedViewHolder<Item : FeedItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val controllers = mutableMapOf<Class<*>, Any>()

    fun addControllers(controllers: Map<Class<*>, Any>) {
        this.controllers.putAll(controllers)
    }

    fun <T> getController(clazz: Class<T>): T {
        // Keys are matched by exact Class, so a controller stored under another class key is not
        // found.
        return controllers[clazz] as T
    }

    /**
     * By default payloads are ignored and a full bind is done.
     */
    open fun bindItemWithPayloads(item: Item, payloads: List<Any?>) {
        bindItem(item)
    }

    open fun bindItem(item: Item) {
    }

    open fun onAttached() {
    }

    open fun onDetached() {
    }

    open fun onRecycled() {
    }

    /**
     * False here, so the adapter falls back on RecyclerView's default answer.
     */
    open fun canRecycleItem(): Boolean = false
}
