package com.ss.android.ugc.aweme.tools.beauty.service

/**
 * What one beauty panel keeps between its uses: how often it was set up, whether its choices are
 * kept, and the source's saved entries by name.
 */
interface BeautyPersistence {
    fun getUsageCount(): Int

    fun addUsage()

    fun shouldPersist(): Boolean

    fun getString(name: String): String?

    fun putString(name: String, value: String)
}
