// Stand-in for the Jedi library's combine (com.bytedance.jedi.model.combine), the app maker's own library that no
// registry serves, written from its callers (the sticker favourite repository): a source and a cache of the same keys
// merged into one source; the merge block gets, per key, the source's fetch and the cache's value (empty when it
// holds none), both read when the request is subscribed.
package com.bytedance.jedi.model.combine

import com.bytedance.jedi.model.a.b
import com.bytedance.jedi.model.source.BaseQuizManager
import com.bytedance.jedi.model.source.SourceModel
import io.reactivex.Observable

fun <K, V> combine(source: SourceModel<K, *, K, V>, cache: b<K, V>): Combined<K, V> = Combined(source, cache)

class Combined<K, V>(private val source: SourceModel<K, *, K, V>, private val cache: b<K, V>) {
    fun merge(block: (fetcher: Observable<V>, cache: Observable<V>) -> Observable<V>): SourceModel<K, V, K, V> =
        Merged { key ->
            block(source.fetch(key), Observable.defer { cache.c(key)?.let { Observable.just(it) } ?: Observable.empty() })
        }

    class Merged<K, V>(private val run: (K) -> Observable<V>) : BaseQuizManager<K, V, K, V>() {
        override fun execute(request: K): Observable<V> = run(request)

        override fun execute(request: K, value: V): V? = value
    }
}
