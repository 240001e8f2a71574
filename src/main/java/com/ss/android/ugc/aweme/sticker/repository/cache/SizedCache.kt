/*
 * Its base is constructed with maxSize, which defaults to -1. c returns whatever the inherited b
 * returns for the same key.
 */
package com.ss.android.ugc.aweme.sticker.repository.cache

open class SizedCache<K, V>(maxSize: Long = -1) : com.bytedance.jedi.model.d.a.a.b<K, V>(maxSize), Cache<K, V> {
    override fun c(key: K): V? {
        return b(key)
    }
}
