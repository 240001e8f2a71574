/*
 * Dispatches an async result inside a SelectConfig to optional loading, error or success
 * callbacks. The matching callback gets nothing, the Failure's error, or the AsyncSuccess's value.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.AsyncResult
import com.bytedance.jedi.arch.AsyncSuccess
import com.bytedance.jedi.arch.Failure
import com.bytedance.jedi.arch.GroupStateSource
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.SelectConfig
import com.bytedance.jedi.arch.StateConfig
import kotlin.reflect.KProperty1

internal class AsyncStateSubscriber(
    private val config: StateConfig<*>,
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val prop1: KProperty1<*, *>,
    private val onLoading: (() -> Unit)?,
    private val onError: ((Throwable) -> Unit)?,
    private val onSuccess: ((Any?) -> Unit)?
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        @Suppress("UNCHECKED_CAST")
        val config = p1 as SelectConfig<AsyncResult<*>>
        // Each branch calls its callback only when it is non-null, and a value of any other type
        // falls through without a call.
        when (val result = config.value) {
            is GroupStateSource -> onLoading?.invoke()
            is Failure -> onError?.invoke(result.error)
            is AsyncSuccess -> onSuccess?.invoke(result.value)
        }
    }
}
