/*
 * Serves sticker download requests by checking whether the effect already exists on disk, fetching
 * it through the effect platform when it does not, and, for music effects, also fetching the first
 * music URL through a separate downloader. Every request callback is wrapped so that a success
 * records the effect in an in-memory map keyed by effect id. isEffectDownloaded consults that map
 * before optionally asking the file service. The platform and the music downloader are providers,
 * resolved on each call.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.downloader

import com.ss.android.ugc.aweme.sticker.fetcher.DownloadCallback
import com.ss.android.ugc.aweme.sticker.fetcher.MusicDownloadInterceptor
import com.ss.android.ugc.aweme.sticker.repository.api.EffectDownloadRepository
import com.ss.android.ugc.aweme.sticker.repository.api.EffectPermission
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadInfo
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloader
import com.ss.android.ugc.aweme.sticker.utils.isMusicEffect
import com.ss.android.ugc.effectmanager.effect.listener.EffectProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.effect.api.EffectManager
import com.ss.android.ugc.tools.repository.api.DownloadListener2

internal class CachingStickerDownloader(
    private val fileService: EffectPermission,
    private val musicFetcher: () -> StickerDownloader,
    private val musicDownloadInterceptor: MusicDownloadInterceptor,
    private val effectPlatform: () -> EffectManager
) : EffectDownloadRepository {
    // Effects downloaded through this instance, keyed by effect id.
    private val downloadedEffects = HashMap<String, Effect>()

    /**
     * With checkFile false only the in-memory map counts; with true, an effect missing from the
     * map is still reported downloaded if fileService.canUnfavorite accepts it.
     */
    override fun isEffectDownloaded(effect: Effect, checkFile: Boolean): Boolean {
        var downloaded = downloadedEffects.contains(effect.id)
        if (checkFile) downloaded = downloaded || fileService.canUnfavorite(effect)
        return downloaded
    }

    override fun download(
        key: StickerDownloadRequest,
        rawCallback: DownloadListener2<StickerDownloadRequest, Effect, StickerDownloadInfo>
    ) {
        // In the plain path an existing effect succeeds at once with time 0 and no fetch; in the
        // music path it skips only the effect fetch, and the music fetch still runs.
        val effectExists = fileService.canFavorite(key.effect)
        val callback = wrapCallback(rawCallback)
        if (key.effect.shouldFetchMusic()) {
            val listener = DownloadProgressListener(key, callback)
            downloadEffectAndMusic(key, effectExists, listener, listener)
        } else {
            if (effectExists) {
                callback.onSuccess(key, key.effect, StickerDownloadInfo(), 0)
            } else {
                val timingListener = DownloadTimingListener(key, callback)
                fetchEffect(key, timingListener)
            }
        }
    }

    private fun wrapCallback(rawCallback: DownloadListener2<StickerDownloadRequest, Effect, StickerDownloadInfo>): DownloadListener2<StickerDownloadRequest, Effect, StickerDownloadInfo> =
        object : DownloadListener2<StickerDownloadRequest, Effect, StickerDownloadInfo> {
            override fun onSuccess(
                key: StickerDownloadRequest,
                result: Effect,
                info: StickerDownloadInfo,
                time: Long
            ) {
                // Caches by the request's effect id, not the result's, so a later
                // isEffectDownloaded for that effect returns true even with checkFile false.
                downloadedEffects.put(key.effect.id, key.effect)
                rawCallback.onSuccess(key, result, info, time)
            }

            override fun onError(
                key: StickerDownloadRequest,
                e: Exception?,
                info: StickerDownloadInfo,
                time: Long
            ) = rawCallback.onError(key, e, info, time)

            override fun onProgress(
                key: StickerDownloadRequest,
                progress: Int
            ) = rawCallback.onProgress(key, progress)
        }

    /**
     * True only for music effects with a non-empty music list that the interceptor does not
     * intercept; any other effect takes the plain effect path.
     */
    private fun Effect.shouldFetchMusic() =
        isMusicEffect() && !music.isNullOrEmpty() && !musicDownloadInterceptor.intercept(this)

    private fun downloadEffectAndMusic(
        key: StickerDownloadRequest,
        effectExists: Boolean,
        progress: EffectProgressListener,
        callback: DownloadCallback
    ) {
        if (effectExists) {
            progress.onSuccess(key.effect)
        } else {
            fetchEffect(key, progress)
        }
        // Only the first music URL is used; when it is null the callback reports failure, even if
        // the effect part has already succeeded.
        val url = key.effect.music?.firstOrNull()
        if (url == null) {
            callback.onFailed()
        } else {
            // needsDownload is false only once this instance has recorded a success for the
            // effect, e.g. a second request for an effect id whose first request succeeded.
            fetchMusic(url, callback, !isEffectDownloaded(key.effect))
        }
    }

    private fun fetchEffect(key: StickerDownloadRequest, progress: EffectProgressListener) {
        effectPlatform().fetchEffect(key.effect, progress)
    }

    private fun fetchMusic(s: String, callback: DownloadCallback, needsDownload: Boolean) =
        musicFetcher().downloadSticker(s, needsDownload, callback::onProgress, callback::onSuccess, callback::onFailed)
}
