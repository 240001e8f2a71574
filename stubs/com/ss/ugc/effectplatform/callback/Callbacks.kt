// Stand-in for the effect platform SDK's callbacks (com.ss.ugc.effectplatform.callback): how a platform request
// answers its caller. Only the members the callers use.
package com.ss.ugc.effectplatform.callback

import com.ss.ugc.effectplatform.model.Effect
import com.ss.ugc.effectplatform.model.EffectException

interface EffectCallback<T> {
    fun onSuccess(response: T)
    fun onFail(failedResponse: T?, exception: EffectException)
}

interface EffectDownloadListener : EffectCallback<Effect?> {
    fun onStart(effect: Effect?)
    fun onProgress(effect: Effect?, progress: Int, totalSize: Long)
}
