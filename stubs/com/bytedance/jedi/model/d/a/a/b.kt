// Stand-in for the Jedi library's memory cache (com.bytedance.jedi.model.d.a.a.b, its callers' scrambled name), the
// app maker's own library that no registry serves, written from its callers (the sticker repository's SizedCache):
// the keyed store, read by key (b) and written by key, the write passed on to the syncs that read it. The size limit
// is kept as given; the one cache the tree builds (UnitCache) has no limit (-1) and a single key.
package com.bytedance.jedi.model.d.a.a

import com.bytedance.jedi.model.store.BaseQuizManager
import com.bytedance.jedi.model.trace.TraceImpl

open class b<K, V>(val maxSize: Long) : BaseQuizManager<K, V>() {
    fun b(key: K): V? = observe(key).blockingFirst().value

    operator fun set(key: K, value: V) = accept(TraceImpl.withPayloadFrom(key to value))
}
