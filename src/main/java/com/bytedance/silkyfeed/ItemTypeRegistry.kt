/*
 * Assigns each SilkyItem class an integer view type the first time it is looked up, and keeps the
 * factory that builds holders for that type. getViewType registers a class lazily by reading its
 * static SILKY_ITEM field. createViewHolder later maps the type back to that factory.
 */
package com.bytedance.silkyfeed

import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicInteger

object ItemTypeRegistry {
    private val typeIds: MutableMap<Class<out SilkyItem>, Int> = linkedMapOf()
    private val factories: MutableMap<Int, ViewHolderFactory> = linkedMapOf()
    private val nextTypeId = AtomicInteger(0)

    // Item classes expose their factory through a static SILKY_ITEM field.
    @Synchronized
    private fun registerItemClass(itemClass: Class<out SilkyItem>) {
        try {
            val silkyItemField = itemClass.getDeclaredField("SILKY_ITEM")
            // The receiver argument is ignored for a static field; a value that is not a
            // ViewHolderFactory leaves the class unregistered.
            val factory = silkyItemField.get(itemClass) as? ViewHolderFactory
            if (factory != null && !typeIds.containsKey(itemClass)) {
                // Ids start at 1 because the counter begins at 0, so registering class A and then
                // class B gives 1 and 2, which never clash with -1.
                val id = nextTypeId.incrementAndGet()
                typeIds[itemClass] = id
                factories[id] = factory
            }
        } catch (e: Exception) {
            // A missing field or an access failure is only printed, so the class stays
            // unregistered and getViewType returns -1; registration is tried again on every later
            // lookup.
            e.printStackTrace()
        }
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): SilkyFeedViewHolder<out SilkyItem>? {
        return if (factories.containsKey(viewType)) {
            factories[viewType]?.create(parent)
        } else {
            null
        }
    }

    fun getViewType(item: SilkyItem?): Int {
        return item?.let { getViewType(it.javaClass) } ?: -1
    }

    fun getViewType(itemClass: Class<out SilkyItem>): Int {
        if (!typeIds.containsKey(itemClass)) {
            registerItemClass(itemClass)
        }
        return typeIds[itemClass] ?: -1
    }
}
