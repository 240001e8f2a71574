/*
 * Reports a single effect download to a DownloadListener2 delegate. Progress is passed straight
 * through, and the success or error result carries a time cost and the last reported byte size.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.downloader

import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadInfo
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.EffectProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.DownloadListener2

class DownloadTimingListener(
    private val key: StickerDownloadRequest,
    private val delegate: DownloadListener2<StickerDownloadRequest, Effect, StickerDownloadInfo>
) : EffectProgressListener {

    /**
     * Reset by onEffectUpdate, so time costs count from the latest update rather than from
     * construction.
     */
    private var startTime: Long = System.currentTimeMillis()

    /**
     * Holds the size from the last onEffectProgress; it stays 0 if no progress arrives before the
     * result.
     */
    private var downloadSize = 0L

    override fun onSuccess(effect: Effect?) {
        val timeCost = System.currentTimeMillis() - startTime
        // Falls back to the requested effect when the callback gives null.
        delegate.onSuccess(
            key,
            effect ?: key.effect,
            StickerDownloadInfo(totalSize = downloadSize),
            timeCost
        )
    }

    override fun onEffectResult(effect: Effect?, error: TaskError) {
        val timeCost = System.currentTimeMillis() - startTime

        delegate.onError(
            key,
            error.exception,
            StickerDownloadInfo(
                errorCode = error.errorCode,
                errorMsg = error.errorMsg,
                totalSize = downloadSize
            ),
            timeCost
        )
    }

    override fun onEffectProgress(effect: Effect?, progress: Int, downloadSize: Long) {
        this.downloadSize = downloadSize
        delegate.onProgress(key, progress)
    }

    override fun onEffectUpdate(effect: Effect?) {
        startTime = System.currentTimeMillis()
    }
}
