// Stand-in for the effect platform SDK's callbacks (com.ss.ugc.effectplatform.callback): how a platform request
// answers its caller. Only the members the callers use.
package com.ss.ugc.effectplatform.callback

import com.ss.ugc.effectplatform.model.Effect
import com.ss.ugc.effectplatform.model.EffectException
import com.ss.ugc.effectplatform.model.algorithm.ModelInfo

interface EffectCallback<T> {
    fun onSuccess(response: T)
    fun onFail(failedResponse: T?, exception: EffectException)
}

interface EffectDownloadListener : EffectCallback<Effect?> {
    fun onStart(effect: Effect?)
    fun onProgress(effect: Effect?, progress: Int, totalSize: Long)
}

/** How an algorithm model download for an effect goes, step by step, and its final result. */
interface ModelDownloadEventListener {
    fun onDownloadSuccess(effect: Effect, result: ModelInfo)
    fun onDownloadProgress(effect: Effect, result: ModelInfo, progress: Long)
    fun onDownloadFailed(effect: Effect, result: ModelInfo, error: Exception)
    fun onError(effect: Effect?, error: Exception)
    fun onResult(success: Boolean, resourceName: String?, errorCode: Long, errorMsg: String?)
}

/** A callback told when its task starts and ends. */
interface CallbackLifecycle {
    fun onStart()
    fun onEnd()
}

/** The platform's callbacks of its tasks by task key, under the name the tasks use; the platform's config hands it in. */
interface BaseQuizManager {
    fun getCallback(key: String): Any?
}
