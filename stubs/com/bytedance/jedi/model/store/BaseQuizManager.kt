// Stand-in for the Jedi library's keyed store (com.bytedance.jedi.model.store; its callers' name for it), written from
// its callers: values by key; a value that a sync hands in (accept) is stored and passed on to the syncs that read
// this store, with its trace.
package com.bytedance.jedi.model.store

import com.bytedance.jedi.model.datamodel.Optional
import com.bytedance.jedi.model.target.TargetModel
import com.bytedance.jedi.model.trace.TraceConsumer
import com.bytedance.jedi.model.trace.TracePoint
import com.bytedance.jedi.model.trace.TraceStream
import com.bytedance.jedi.model.trace.TraceSubject
import com.bytedance.jedi.model.trace.Traceable
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

open class BaseQuizManager<K, V> : TargetModel<K, V>, TraceStream<Pair<K, V?>>, TraceConsumer<Pair<K, V?>> {
    private val point = object : TracePoint<Pair<K, V?>> {}
    private val values = ConcurrentHashMap<K, Optional<V>>()
    private val changes = TraceSubject<K, V?>(point)

    override fun point(): TracePoint<*> = point

    override fun observe(key: K): Observable<Optional<V>> = Observable.fromCallable { values[key] ?: Optional(null) }

    override fun entries(): List<Pair<K, V?>> = values.entries.map { it.key to it.value.value }

    override fun accept(traceable: Traceable<Pair<K, V?>>) = emit(traceable)

    override fun observe(): Observable<Traceable<Pair<K, V?>>> = changes.observe()

    override fun emit(traceable: Traceable<Pair<K, V?>>) {
        values[traceable.payload.first] = Optional(traceable.payload.second)
        changes.emit(traceable)
    }
}
