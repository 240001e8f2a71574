/*
 * Runs each fetch on a thread pool owned by this instance. fetch submits doFetch, which asks the
 * subclass's openStream for a stream and an optional length, then hands them to the FetchCallback.
 * Any exception, or a missing stream, is reported as onFailure. The submitted Future is registered
 * with the ProducerContext, so a cancellation request interrupts the task. The stream is closed as
 * soon as onResponse returns, so callbacks must read it fully before returning.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import com.edu.classroom.base.thread.NamedThreadFactory
import com.edu.classroom.courseware.api.imagepipeline.listener.CancellationCallback
import com.edu.classroom.courseware.api.imagepipeline.producers.ProducerContext
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

abstract class AbstractNetworkFetcher : NetworkFetcher {

    /**
     * The pool is created on the first fetch and has one thread more than the processor count.
     */
    private val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() + 1,
            NamedThreadFactory("AbstractNetworkFetcher")
        )
    }

    override fun fetch(context: ProducerContext, callback: FetchCallback) {
        val future = getExecutor().submit(Runnable {
            doFetch(context, callback)
        })
        context.addCallbacks(FutureCanceller(future, callback))
    }

    private class FutureCanceller(
        private val future: Future<*>,
        private val callback: FetchCallback
    ) : CancellationCallback {
        override fun onCancellationRequested() {
            // cancel(true) returns false once the task has finished, so onCancel fires only for
            // queued or running tasks. A running task is interrupted but may still reach
            // onFailure.
            if (future.cancel(true)) {
                callback.onCancel()
            }
        }
    }

    abstract fun openStream(url: String): Pair<InputStream?, Long?>?

    @JvmName("obtainExecutor")
    private fun getExecutor(): ExecutorService {
        return executor
    }

    private fun doFetch(context: ProducerContext, callback: FetchCallback) {
        var response: InputStream? = null
        try {
            val pair = openStream(context.imageRequest.url)
            response = pair?.first
            if (response == null) {
                callback.onFailure(Exception("fetch"))
                return
            }
            // A null length becomes -1, which marks the size as unknown.
            val responseLength = pair?.second ?: -1L
            callback.onResponse(response, responseLength)
        } catch (e: Exception) {
            callback.onFailure(e)
        } finally {
            try {
                response?.close()
            } catch (ioe: IOException) {
                // ignore
            }
        }
    }
}
