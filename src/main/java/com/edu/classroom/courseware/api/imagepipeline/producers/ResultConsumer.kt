/*
 * Callback that receives a produced value or a failure, whose throwable may be null.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

interface ResultConsumer<T> {
    fun onNewResult(value: T)
    fun onFailure(throwable: Throwable?)
}
