/*
 * Supplies a call adapter factory for service methods declared to return Deferred. get chooses
 * BodyCallAdapter only for a parameterized Deferred, and each adapt hands the blocking call to one
 * shared cached thread pool. The worker completes the returned CompletableDeferred with the body,
 * an HttpResponseException, an IOException for a null body, or whatever the call threw.
 */
package com.edu.android.network.provider.adapters.coroutines

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.CallAdapter
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.r
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executors

/**
 * Adapts service methods returning Deferred: the call starts at once in the background and the Deferred completes
 * with the body of a 2xx answer, or fails with HttpResponseException. Cancelling the Deferred cancels the call.
 */
class CoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    /**
     * A null result means this factory does not adapt the type.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: r): CallAdapter<*, *>? {
        if (getRawType(returnType) != Deferred::class.java) {
            return null
        }
        // A bare Deferred gives no type argument to read a body type from, so the service method
        // is rejected at once.
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Deferred return type must be parameterized as Deferred<Foo>")
        }
        // A Kotlin Deferred<Foo> is seen from Java as Deferred<? extends Foo>, so the upper bound
        // of argument 0 gives Foo, the type the body is read as.
        return BodyCallAdapter(getParameterUpperBound(0, returnType))
    }

    private class BodyCallAdapter(private val bodyType: Type) : CallAdapter<Any, Deferred<Any>> {

        override fun responseType(): Type = bodyType

        override fun adapt(call: b_2<Any>): Deferred<Any> {
            val deferred = CompletableDeferred<Any>()
            // The handler runs on every completion, so the isCancelled check limits call.e() to a
            // cancelled deferred.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) {
                    call.e()
                }
            }
            // The deferred is returned before the worker finishes, and the worker blocks on
            // call.a().
            executor.execute {
                try {
                    val response = call.a()
                    if (!response.d()) {
                        deferred.completeExceptionally(
                            HttpResponseException(response.b(), "HTTP ${response.b()} ${response.a().c()}"))
                    } else {
                        val body = response.e()
                        if (body == null) {
                            // The deferred holds non-null Any, so a missing body fails the
                            // deferred instead of completing it with null.
                            deferred.completeExceptionally(IOException("empty body: ${response.a().a()}"))
                        } else {
                            deferred.complete(body)
                        }
                    }
                } catch (t: Throwable) {
                    // This also catches anything call.a() throws. Completing a deferred that was
                    // already cancelled returns false and is ignored.
                    deferred.completeExceptionally(t)
                }
            }
            return deferred
        }
    }

    companion object {
        /**
         * There is one pool for all adapters. It starts threads for concurrent calls and reuses
         * idle ones.
         */
        private val executor = Executors.newCachedThreadPool()

        @JvmStatic
        fun create(): CoroutineCallAdapterFactory = CoroutineCallAdapterFactory()
    }
}
