// Stand-in for the Jedi library's cache contract (com.bytedance.jedi.model.a.b, its callers' scrambled name), the app
// maker's own library that no registry serves, written from its callers (the sticker repository's caches): keyed
// data that a sync can write into, read by key (c) and written by key.
package com.bytedance.jedi.model.a

import com.bytedance.jedi.model.target.TargetModel

interface b<K, V> : TargetModel<K, V> {
    fun c(key: K): V?

    operator fun get(key: K): V? = c(key)

    operator fun set(key: K, value: V)
}
