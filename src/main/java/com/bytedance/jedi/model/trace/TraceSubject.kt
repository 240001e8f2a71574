/*
 * Publishes traces of key/value pairs and stamps each one with a fixed point on its way to
 * observers.
 */
package com.bytedance.jedi.model.trace

import com.bytedance.jedi.model.util.GroupStateSource
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class TraceSubject<K, V>(private val tracePoint: TracePoint<Pair<K, V>>) : TraceStream<Pair<K, V>> {

    /**
     * Serialized, so emit may be called from several threads. Traces emitted while nothing
     * subscribes are dropped.
     */
    private val subject: Subject<Traceable<Pair<K, V>>> = PublishSubject.create<Traceable<Pair<K, V>>>().toSerialized()

    override fun emit(traceable: Traceable<Pair<K, V>>) {
        subject.onNext(traceable)
    }

    /**
     * With share(), doOnNext runs once per trace for all subscribers together, so the point is
     * checked and recorded once. This property must stay below subject.
     */
    private val shared: Observable<Traceable<Pair<K, V>>> = subject.doOnNext {
        GroupStateSource.requireTraceable(it, tracePoint)
        it.recordPoint(tracePoint)
    }.share()

    override fun observe(): Observable<Traceable<Pair<K, V>>> = shared
}
