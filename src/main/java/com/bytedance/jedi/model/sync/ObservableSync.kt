/*
 * Keeps a target data model in step with a source model: subscribe watches the source's traced
 * stream of (key, value) changes on the io scheduler and skips any change whose trace already
 * contains the target's point. It turns each remaining change into zero or more target updates
 * chosen by the merger's kind, wraps each update with the incoming trace and hands it to the
 * target when the target is a TraceConsumer. Batch mergers go through FlatMapIterableTransformer,
 * and other mergers go through KeyedMergeTransformer. Both transformers mark unchanged results
 * with a null value and then filter them out.
 */
package com.bytedance.jedi.model.sync

import com.bytedance.jedi.model.datamodel.DataModel
import com.bytedance.jedi.model.merge.Merger
import com.bytedance.jedi.model.trace.TraceConsumer
import com.bytedance.jedi.model.trace.TraceImpl
import com.bytedance.jedi.model.trace.TraceStream
import com.bytedance.jedi.model.trace.Traceable
import com.bytedance.jedi.model.util.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.rxkotlin.toObservable

internal class ObservableSync<K, V, K1, V1>(private val from: DataModel<K, V>,
                                            private val to: DataModel<K1, V1>,
                                            private val strategy: Merger<K, V, K1, V1>) {
    fun subscribe(): SyncReceipt {
        // The source must also be a TraceStream of pairs; otherwise this cast throws
        // ClassCastException when subscribe is called.
        val o = (from as TraceStream<Pair<K, V?>>).observe()
                .subscribeOn(SchedulerProvider.Main.io())
                // skip changes whose trace already went through the target
                .filter { !it.containsPoint(to.point()) }
                .flatMap { traceable ->
                    when (strategy) {
                        is Merger.BatchMerger<K, V, K1, V1> -> Observable.just(traceable.payload).filter { it.second != null }
                                .map { it.second as V }
                                .compose(FlatMapIterableTransformer(to, strategy))
                        else -> Observable.just(traceable.payload)
                                .compose(KeyedMergeTransformer(to, strategy))
                    }.map {
                        // Builds the outgoing traceable from the merged pair and the incoming
                        // traceable.
                        TraceImpl.withPayloadFrom(it, traceable)
                    }.doOnError { it?.printStackTrace() }
                            .onErrorResumeNext(Observable.empty<Traceable<Pair<K1, V1?>>>())
                            .concatWith(Observable.empty())
                }
                .subscribe({
                    (to as? TraceConsumer<Pair<K1, V1?>>)?.accept(it)
                }, Throwable::printStackTrace)
        return DisposableReceipt(o)
    }

    /**
     * KeyMerger maps the source key to one target key and merges against that key's observed
     * value. PredicateMerger scans every target entry and merges into each one the predicate
     * accepts. Any other merger throws, and the outer onErrorResumeNext turns that error into an
     * empty stream after printing it.
     */
    private class KeyedMergeTransformer<K, V, K1, V1>(
            private val to: DataModel<K1, V1>,
            private val mergeStrategy: Merger<K, V, K1, V1>) : ObservableTransformer<Pair<K, V?>, Pair<K1, V1?>> {
        override fun apply(upstream: Observable<Pair<K, V?>>): ObservableSource<Pair<K1, V1?>> =
                upstream.flatMap({ (k, v) ->
                    when (mergeStrategy) {
                        is Merger.KeyMerger<K, V, K1, V1> -> Observable.just(mergeStrategy.key(k, v as V))
                                .flatMap { k1 -> to.observe(k1).map { Pair(k1, it.value) } }
                                .map { (k1, v1) ->
                                    val updated = mergeStrategy.merge(k, v as V, v1 as V1)
                                    // A null second means the merge changed nothing. For example,
                                    // if the merge returns an equal string, this yields (k1, null)
                                    // and the filter below drops it.
                                    Pair(k1, if (compareValues(updated, v1)) null else updated)
                                }
                        is Merger.PredicateMerger<K, V, K1, V1> -> to.entries().toObservable()
                                .filter { (_, v1) -> v != null && v1 != null && mergeStrategy.predicate(v, v1) }
                                .map { (k1, v1) ->
                                    val updated = mergeStrategy.merge(v!!, v1!!)
                                    // The filter above skips null values on either side, so a
                                    // source pair whose value is null produces no updates on this
                                    // path.
                                    Pair(k1, if (compareValues(updated, v1)) null else updated)
                                }
                        else -> throw RuntimeException()
                    }
                }).filter { it.second != null }
    }

    /**
     * batch splits one non-null source value into (k1, v) pairs, and each pair is merged against
     * the target's observed value for k1.
     */
    private class FlatMapIterableTransformer<V, K1, V1>(
            private val to: DataModel<K1, V1>,
            private val mergeStrategy: Merger<*, V, K1, V1>) : ObservableTransformer<V, Pair<K1, V1?>> {
        override fun apply(upstream: Observable<V>): ObservableSource<Pair<K1, V1?>> =
                when (mergeStrategy) {
                    is Merger.BatchMerger<*, V, K1, V1> ->
                        upstream.flatMapIterable { mergeStrategy.batch(it) }
                                .flatMap { (k1, v) ->
                                    to.observe(k1).map { cur ->
                                        val existed = cur.value
                                        val updated = mergeStrategy.merge(v, existed as V1)
                                        // Unchanged here means plain equals, not the deep
                                        // comparison used on the keyed path.
                                        Pair(k1, if (updated == existed) null else updated)
                                    }.filter { it.second != null }
                                }
                    else -> throw RuntimeException()
                }
    }

    companion object DeepEquality {
        /**
         * Returns true when two values count as unchanged. The identity check runs first, then the
         * Predicate2 check, then the structural checks for List, Array and Map, and finally
         * equals.
         */
        private fun <T> compareValues(o1: T, o2: T): Boolean {
            if (o1 === o2) {
                // the same collection or array instance never counts as unchanged
                if (o1 is Collection<*> || o1 is Map<*, *> || o1 is Array<*>)
                    // A merger that edits a container in place and returns it would otherwise
                    // always look unchanged, so its update would be lost.
                    return false
                return true
            }
            if (o1 != null && o2 != null && o1 is Predicate2<*>) {
                // A Predicate2 value decides equality itself through test(o2).
                return (o1 as Predicate2<T>).test(o2)
            }
            if (o1 != null && o2 != null && o1 is List<*>) {
                val l1 = o1
                val l2 = o2 as List<*>
                // For example, [1, 2] against [1, 2, 3] fails here before any element is compared.
                if (l1.size != l2.size) return false
                val i1 = l1.listIterator()
                val i2 = l2.listIterator()
                while (i1.hasNext() && i2.hasNext()) {
                    if (!compareValues(i1.next(), i2.next())) {
                        return false
                    }
                }
                return true
            }
            if (o1 != null && o2 != null && o1 is Array<*>) {
                val l1 = o1
                val l2 = o2 as Array<*>
                if (l1.size != l2.size) return false
                val i1 = l1.iterator()
                val i2 = l2.iterator()
                while (i1.hasNext() && i2.hasNext()) {
                    if (!compareValues(i1.next(), i2.next())) {
                        return false
                    }
                }
                return true
            }
            if (o1 != null && o2 != null && o1 is Map<*, *>) {
                val m1 = o1
                val m2 = o2 as Map<*, *>
                if (m1.size != m2.size) return false
                // Same size plus every key of m1 present in m2 with a deep-equal value means
                // equal. The return inside this inline lambda exits compareValues itself.
                m1.forEach { (key, value) ->
                    if (!m2.containsKey(key)) {
                        return false
                    }
                    if (!compareValues(value, m2[key])) {
                        return false
                    }
                }
                return true
            }
            // This also covers two nulls (true) and a null paired with a non-null value (false).
            return o2 == o1
        }
    }
}
