/*
 * Keeps a payload together with timestamped trace points in insertion order. Instances come only
 * from withPayloadFrom, which starts with no points or carries a parent's points onto a new
 * payload.
 */
package com.bytedance.jedi.model.trace

class TraceImpl<T> private constructor(
        override val payload: T,
        /*
        * recorded points in insertion order, each with the time it was recorded
        * */
        private val traceStack: LinkedHashSet<Pair<TracePoint<*>, Long>>) : Traceable<T> {

    override fun <V> withPayload(newPayload: V): Traceable<V> {
        // An equal payload returns this same instance, so the two references then share one set of
        // points.
        if (payload == newPayload) {
            @Suppress("UNCHECKED_CAST")
            return this as Traceable<V>
        }

        // Otherwise the points are copied in order into a fresh set, so each trace records new
        // points independently.
        return TraceImpl(newPayload, (linkedSetOf(
                *traceStack.map { it }.toTypedArray()
        )))
    }

    override fun getLastPoint(): Pair<TracePoint<*>, Long>? = if (traceStack.isNotEmpty()) traceStack.last() else null

    /**
     * Only the points are compared; timestamps are ignored.
     */
    override fun containsPoint(point: TracePoint<*>) = traceStack.map { it.first }.contains(point)

    override fun recordPoint(point: TracePoint<T>) = traceStack.add(point to System.currentTimeMillis())

    companion object Factory {

        fun <T> withPayloadFrom(time: T, parent: Traceable<*> = TraceImpl(time, LinkedHashSet())): Traceable<T> {
            return parent.withPayload(time)
        }
    }
}
