// Stand-in for the effect platform's callback registry as its config names it (com.ss.ugc.effectplatform.algorithm
// .AlgorithmCache), outside code that can't be had: the callbacks and listeners of running tasks by task key; a task
// takes its caller's callback from it to report and then drops it.
package com.ss.ugc.effectplatform.algorithm

import com.ss.ugc.effectplatform.callback.BaseQuizManager
import com.ss.ugc.effectplatform.callback.EffectCallback
import java.util.concurrent.ConcurrentHashMap

class AlgorithmCache : BaseQuizManager {
    private val contexts = ConcurrentHashMap<String, Any>()

    fun recordChildContext(key: String, callback: Any) {
        contexts[key] = callback
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> takeContext(key: String): T? = contexts[key] as T?

    fun dropContext(key: String) {
        contexts.remove(key)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCallback(key: String): EffectCallback<Any?>? = contexts[key] as? EffectCallback<Any?>

    fun removeCallback(key: String) = dropContext(key)

    fun getListener(key: String) = getCallback(key)

    fun removeListener(key: String) = dropContext(key)
}
