/*
 * Lazily assigns integer view types to FeedItem classes and maps each id to a factory. The first
 * lookup for a class reads its static VH_BINDING field by reflection. If that field holds a
 * ViewHolderFactory, the class gets the next counter value, starting at 1. Later lookups reuse
 * that id. A class without such a field gets -1 and has no factory, so createViewHolder returns
 * null for it.
 */
package com.edu.classroom.base.ui.allfeed

import android.view.ViewGroup

import java.util.concurrent.atomic.AtomicInteger

object ViewHolderRegistry {

    private val typeIds = mutableMapOf<Class<out FeedItem>, Int>()
    private val creators = mutableMapOf<Int, ViewHolderFactory>()

    private val typeIdCounter = AtomicInteger(0)

    // Reads the item class's static VH_BINDING factory and assigns it a new view type
    @Synchronized
    private fun registerType(itemClass: Class<out FeedItem>) {
        try {
            // getDeclaredField sees only fields declared on this exact class; a missing field
            // throws and lands in the catch.
            val factory = itemClass.getDeclaredField("VH_BINDING").get(itemClass)
            // Checking again inside this synchronized method stops a class from getting two ids
            // when callers race past the check in getViewType.
            if (factory is ViewHolderFactory && !typeIds.containsKey(itemClass)) {
                // The first registered class gets 1, the next gets 2, and so on.
                val typeId = typeIdCounter.incrementAndGet()
                typeIds[itemClass] = typeId
                creators[typeId] = factory
            }
        } catch (e: Exception) {
            // The failure is swallowed, and the class stays out of typeIds, so each later
            // getViewType call tries the reflection again.
            e.printStackTrace()
        }
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): BaseFeedViewHolder<out FeedItem>? {
        return if (creators.containsKey(viewType)) {
            creators[viewType]?.createViewHolder(parent)
        } else {
            null
        }
    }

    fun getViewType(item: FeedItem?): Int {
        // A null item yields -1.
        return item?.let { getViewType(it.javaClass) } ?: -1
    }

    fun getViewType(itemClass: Class<out FeedItem>): Int {
        if (!typeIds.containsKey(itemClass)) {
            registerType(itemClass)
        }
        return typeIds[itemClass] ?: -1
    }
}
