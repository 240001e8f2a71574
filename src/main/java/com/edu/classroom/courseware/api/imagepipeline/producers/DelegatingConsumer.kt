/*
 * Base for consumers that wrap another consumer, forwarding each result or failure to it under the
 * wrapper's lock.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

internal abstract class DelegatingConsumer<T>(val innerConsumer: ResultConsumer<T>) : ResultConsumer<T> {
    @Synchronized
    override fun onNewResult(value: T) {
        innerConsumer.onNewResult(value)
    }

    @Synchronized
    override fun onFailure(throwable: Throwable?) {
        innerConsumer.onFailure(throwable)
    }
}
