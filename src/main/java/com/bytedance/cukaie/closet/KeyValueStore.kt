/*
 * Read side of the key-value store, with one getter per type. Each getter takes a fallback value,
 * which defaults to zero, false or null when the caller omits it.
 */
package com.bytedance.cukaie.closet

/**
 * A key value store
 */
interface KeyValueStore {

    fun getFloat(key: String, defaultValue: Float = 0f): Float

    fun getInt(key: String, defaultValue: Int = 0): Int

    fun getLong(key: String, defaultValue: Long = 0): Long

    fun getString(key: String, defaultValue: String? = null): String?

    fun getStringSet(key: String, defaultValue: Set<String>? = null): Set<String>?

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    fun getBytes(key: String, defaultValue: ByteArray? = null): ByteArray?
}
