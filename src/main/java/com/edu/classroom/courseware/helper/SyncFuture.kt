package com.edu.classroom.courseware.helper

import java.util.concurrent.CountDownLatch

/**
 * A result handed from the camera callbacks (main thread) to the camera thread: get() waits until
 * the first setResult; a later setResult replaces the value for later readers.
 */
class SyncFuture<T> {
    private val latch = CountDownLatch(1)

    @Volatile
    private var result: T? = null

    fun setResult(value: T?) {
        result = value
        latch.countDown()
    }

    fun get(): T? {
        latch.await()
        return result
    }
}
