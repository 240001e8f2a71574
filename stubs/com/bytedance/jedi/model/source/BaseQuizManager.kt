// Stand-in for the Jedi library's fetcher (com.bytedance.jedi.model.source; its callers' name for it), written from its
// callers: fetch validates the request (no check unless a source has one), executes it and turns each response into
// the value of the request's key (the request itself unless a source says otherwise), which it keeps and hands on as a
// change to the syncs that read this source.
package com.bytedance.jedi.model.source

import com.bytedance.jedi.model.datamodel.Optional
import com.bytedance.jedi.model.trace.TraceImpl
import com.bytedance.jedi.model.trace.TracePoint
import com.bytedance.jedi.model.trace.TraceStream
import com.bytedance.jedi.model.trace.TraceSubject
import com.bytedance.jedi.model.trace.Traceable
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

abstract class BaseQuizManager<K, V, REQ, RESP> : SourceModel<K, V, REQ, RESP>, TraceStream<Pair<K, V?>> {
    private val point = object : TracePoint<Pair<K, V?>> {}
    private val values = ConcurrentHashMap<K, Optional<V>>()
    private val changes = TraceSubject<K, V?>(point)

    open fun validate(request: REQ) {}

    /** The key a request's value is kept under. */
    @Suppress("UNCHECKED_CAST")
    open fun key(request: REQ): K = request as K

    abstract fun execute(request: REQ): Observable<RESP>

    /** The value of the request's key that a response gives. */
    abstract fun execute(request: REQ, value: RESP): V?

    override fun fetch(request: REQ): Observable<RESP> = Observable.defer {
        validate(request)
        execute(request)
    }.doOnNext { emit(TraceImpl.withPayloadFrom(key(request) to execute(request, it))) }

    override fun point(): TracePoint<*> = point

    override fun observe(key: K): Observable<Optional<V>> = Observable.fromCallable { values[key] ?: Optional(null) }

    override fun entries(): List<Pair<K, V?>> = values.entries.map { it.key to it.value.value }

    override fun observe(): Observable<Traceable<Pair<K, V?>>> = changes.observe()

    override fun emit(traceable: Traceable<Pair<K, V?>>) {
        values[traceable.payload.first] = Optional(traceable.payload.second)
        changes.emit(traceable)
    }
}
