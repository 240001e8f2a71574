/*
 * Stream of traces: emit pushes one in, and observe hands them out.
 */
package com.bytedance.jedi.model.trace

import io.reactivex.Observable

interface TraceStream<T> {
    fun observe(): Observable<Traceable<T>>

    fun emit(traceable: Traceable<T>)
}
