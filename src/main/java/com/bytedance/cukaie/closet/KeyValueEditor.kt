/*
 * Write side of the key-value store. It adds removal and one put method per supported type, and
 * the string, string-set and byte-array puts accept null.
 */
package com.bytedance.cukaie.closet

/**
 * A [KeyValueStore] that can also edit key-values
 */
interface KeyValueEditor: KeyValueStore {

    fun remove(key: String)

    fun putFloat(key: String, value: Float)

    fun putInt(key: String, value: Int)

    fun putLong(key: String, value: Long)

    fun putString(key: String, value: String?)

    fun putStringSet(key: String, value: Set<String>?)

    fun putBoolean(key: String, value: Boolean)

    fun putBytes(key: String, value: ByteArray?)
}
