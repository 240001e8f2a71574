/*
 * Callback that receives a Traceable whose payload has type T.
 */
package com.bytedance.jedi.model.trace

interface TraceConsumer<T> {
    fun accept(traceable: Traceable<T>)
}
