// Stand-in for the recorder tools SDK's sticker download listener (com.ss.android.ugc.aweme.sticker.fetcher), outside
// code that can't be had: hears a sticker's download start, progress, success and failure.
package com.ss.android.ugc.aweme.sticker.fetcher.callback

import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface FetchOptions {
    fun onStart(effect: Effect?)

    fun onProgress(effect: Effect?, progress: Int)

    fun onSuccess(effect: Effect?)

    fun onError(effect: Effect?, error: TaskError?)
}
