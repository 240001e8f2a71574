/*
 * Routes an async result wrapped in a SelectConfig to one of three optional callbacks: a success
 * passes its value, a failure passes its error, and a GroupStateSource triggers the loading
 * callback.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.AsyncResult
import com.bytedance.jedi.arch.AsyncSuccess
import com.bytedance.jedi.arch.Failure
import com.bytedance.jedi.arch.GroupStateSource
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.SelectConfig

internal class AsyncMiddlewareSubscriber(
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val uniqueOnly: Boolean,
    private val force: Boolean,
    private val onSuccess: ((Any?) -> Unit)?,
    private val onError: ((Throwable) -> Unit)?,
    private val onLoading: (() -> Unit)?
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        // The cast checks only that the argument is a SelectConfig, so any other type throws here;
        // the generic type of value is not checked.
        @Suppress("UNCHECKED_CAST")
        val config = p1 as SelectConfig<AsyncResult<*>>
        // A callback left null makes its case a no-op, and a result of any other type reaches no
        // callback.
        when (val result = config.value) {
            is AsyncSuccess -> onSuccess?.invoke(result.value)
            is Failure -> onError?.invoke(result.error)
            is GroupStateSource -> onLoading?.invoke()
        }
    }
}
