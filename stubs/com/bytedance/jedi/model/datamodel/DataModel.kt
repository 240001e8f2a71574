// Stand-in for the Jedi library's data model (com.bytedance.jedi.model), the app maker's own library, written from its
// callers: keyed data that a sync reads: its trace point, the current value of a key (one read) and all entries.
package com.bytedance.jedi.model.datamodel

import com.bytedance.jedi.model.trace.TracePoint
import io.reactivex.Observable

/** A value that may be absent. */
data class Optional<out V>(val value: V?)

interface DataModel<K, V> {
    fun point(): TracePoint<*>

    fun observe(key: K): Observable<Optional<V>>

    fun entries(): List<Pair<K, V?>>
}
