/*
 * A payload carried together with trace points that can be recorded, queried and transferred.
 */
package com.bytedance.jedi.model.trace

interface Traceable<T> {
    fun <V> withPayload(newPayload: V): Traceable<V>

    val payload: T

    fun containsPoint(point: TracePoint<*>): Boolean

    fun getLastPoint(): Pair<TracePoint<*>, Long>?

    fun recordPoint(point: TracePoint<T>): Boolean
}
