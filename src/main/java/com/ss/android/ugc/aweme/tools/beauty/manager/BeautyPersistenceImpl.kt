package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.tools.beauty.service.BeautyPersistence

/**
 * Keeps a panel's entries for as long as the app runs, under the panel's key; two panels with the
 * same key share them.
 */
class BeautyPersistenceImpl(private val key: String) : BeautyPersistence {

    override fun getUsageCount(): Int = store["${key}usage_count"]?.toIntOrNull() ?: 0

    override fun addUsage() {
        store["${key}usage_count"] = (getUsageCount() + 1).toString()
    }

    override fun shouldPersist(): Boolean = true

    override fun getString(name: String): String? = store[key + name]

    override fun putString(name: String, value: String) {
        store[key + name] = value
    }

    companion object {
        private val store = java.util.concurrent.ConcurrentHashMap<String, String>()
    }
}
