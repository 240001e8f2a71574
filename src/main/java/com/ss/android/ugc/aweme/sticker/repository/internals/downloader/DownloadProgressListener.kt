/*
 * Merges a sticker's effect download and its music download into one report for a single
 * DownloadListener2 delegate. The effect-manager callbacks and the music DownloadCallback
 * callbacks each set their own done flag and latest progress. Every progress update on either side
 * is blended by reportProgress into one figure. Only when both sides have finished does tryFinish
 * send a single onSuccess. An effect error is passed on at once, with its code, message and last
 * known size.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.downloader

import com.ss.android.ugc.aweme.shortvideo.ui.StickerMusicManager
import com.ss.android.ugc.aweme.sticker.AvMusic
import com.ss.android.ugc.aweme.sticker.fetcher.DownloadCallback
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadInfo
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.aweme.sticker.utils.MusicStickerUtils
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.EffectProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.DownloadListener2
import java.util.concurrent.atomic.AtomicBoolean

class DownloadProgressListener(
    private val key: StickerDownloadRequest,
    private val delegate: DownloadListener2<StickerDownloadRequest, Effect, StickerDownloadInfo>
) : DownloadCallback, EffectProgressListener {

    @Volatile
    private var effectDone = false

    @Volatile
    private var musicDone = false

    @Volatile
    private var effectProgress = 0

    @Volatile
    private var musicProgress = 0

    /**
     * Lets tryFinish call the delegate's onSuccess at most once, even if both completions race.
     */
    private val finished = AtomicBoolean(false)

    /**
     * Reset by onEffectUpdate, so time costs count from the last update rather than from
     * construction.
     */
    private var startTime: Long = System.currentTimeMillis()

    private var downloadSize = 0L

    /**
     * 音乐下载结束的回调
     */
    override fun onSuccess(avMusic: AvMusic, path: String?) {
        musicDone = true

        StickerMusicManager.onMusicDownloaded(key.effect.effectId, avMusic, path)

        // With a null path the music still counts as done, but nothing is recorded in
        // MusicStickerUtils.
        if (path != null) {
            MusicStickerUtils.recordMusicPath(avMusic.id, path)
        }

        tryFinish()
    }

    /**
     * 音乐下载成功的回调
     */
    override fun onFailed() {
        musicDone = true

        // A music failure is not reported as an error; it only marks music done, so the effect
        // result can still complete the download.
        StickerMusicManager.onMusicDownloaded(key.effect.effectId)

        tryFinish()
    }

    /**
     * 音乐下载进度更新
     */
    override fun onProgress(progress: Int) {
        musicProgress = progress
        reportProgress()
    }

    /**
     * 特效下载成功的回调
     */
    override fun onSuccess(effect: Effect?) {
        effectDone = true
        tryFinish()
    }

    /**
     * 特效下载失败的回调
     */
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

    /**
     * 特效下载进度更新
     */
    override fun onEffectProgress(effect: Effect?, progress: Int, downloadSize: Long) {
        this.downloadSize = downloadSize
        this.effectProgress = progress
        reportProgress()
    }

    override fun onEffectUpdate(effect: Effect?) {
        startTime = System.currentTimeMillis()
    }

    private fun tryFinish() {
        // Both sides must be done, and compareAndSet then lets only the first caller through.
        if (!effectDone || !musicDone || !finished.compareAndSet(false, true)) {
            return
        }

        val timeCost = System.currentTimeMillis() - startTime

        delegate.onSuccess(
            key,
            key.effect,
            StickerDownloadInfo(totalSize = downloadSize),
            timeCost
        )
    }

    private fun reportProgress() {
        // A finished side counts as 100 and the two sides are averaged. With the effect done and
        // music at 40 this gives (40+100)/2 = 70; with neither done, music at 40 and effect at 60,
        // it gives 50.
        val progress = when {
            !effectDone && !musicDone -> (musicProgress + effectProgress) / 2
            !musicDone -> (musicProgress + 100) / 2
            !effectDone -> (effectProgress + 100) / 2
            else -> 100
        }

        delegate.onProgress(key, progress)
    }
}
