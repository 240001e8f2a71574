/*
 * Callback for effect downloads. Both methods receive the effect, its total size and the current
 * integer progress.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface DownloadListener2 {

    fun onProgress(effect: Effect?, totalSize: Long, progress: Int)

    /**
     * The exception and the error code are both nullable, so either may be absent.
     */
    fun onError(effect: Effect?, totalSize: Long, progress: Int, e: Exception?, errorCode: Int?)
}
