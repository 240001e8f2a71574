/*
 * Downloads a sticker's data and loads its hint icon side by side, forwarding start, progress and
 * errors to a FetchOptions listener and calling onSuccess once both are done. The downloaded and
 * iconLoaded flags are reset at the start of each download call and set by the download stream and
 * the image callbacks. tryHandleCached checks both flags after each change. The flags live on the
 * instance, so a second download call overwrites them for any earlier call still running.
 */
package com.ss.android.ugc.aweme.sticker.download

import android.net.Uri
import android.text.TextUtils
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableImage
import com.ss.android.ugc.aweme.effectplatform.EffectPlatformUtils
import com.ss.android.ugc.aweme.shortvideo.ui.ShortVideoUiHelper
import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadApi
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.download
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.image.ImageLoader
import com.ss.android.ugc.tools.repository.api.DownloadState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 *
 * 贴纸下载处理类，用于处理贴纸数据下载以及图标下载
 */
class StickerDownloadHandler(
    private val cacheEnabled: Boolean,
    private val actualDownloader: StickerDownloadApi
) {

    /**
     * onSuccess fires only once both this and iconLoaded are true. The download path and the icon
     * path each set their own flag.
     */
    private var downloaded = false
    private var iconLoaded = false

    fun download(
        effect: Effect,
        onStickerDownloadListener: FetchOptions
    ): Disposable? {
        // True only when caching is enabled and the effect is not a dynamic sticker that is either
        // found by findEffect or not yet downloaded; for example, a dynamic sticker that is not
        // yet downloaded always downloads again.
        downloaded = this.isCacheSkipped(effect)
        // An effect with no usable hint icon skips the image load, so only the data download
        // decides success.
        iconLoaded = !hasValidHintIcon(effect)
        // If both sides are already done, onSuccess fires synchronously and no disposable is
        // returned.
        if (tryHandleCached(effect, onStickerDownloadListener)) return null
        val disposable = if (!downloaded) {
            // Download events are handled on the main thread, so listener calls from this stream
            // run there.
            actualDownloader.download(
                effect
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { event ->
                    when (event.state) {
                        DownloadState.PENDING -> onStickerDownloadListener.onStart(effect)
                        DownloadState.START -> {
                            downloaded = false
                            onStickerDownloadListener.onProgress(effect, event.progress ?: 0)
                        }
                        DownloadState.SUCCESS -> {
                            downloaded = true
                            // Calls onSuccess here only if the icon has already finished;
                            // otherwise the icon callback calls it later.
                            tryHandleCached(effect, onStickerDownloadListener)
                        }
                        DownloadState.FAILED -> {
                            downloaded = false
                            onStickerDownloadListener.onError(effect, TaskError(event.exception))
                        }
                        else -> {
                            //do nothing
                        }
                    }
                }, Consumer {
                    // An error in the stream itself is reported like a FAILED event and leaves the
                    // data marked as not downloaded.
                    downloaded = false
                    onStickerDownloadListener.onError(effect, TaskError(Exception(it)))
                })
        } else null

        if (!iconLoaded) {
            ImageLoader.load(EffectPlatformUtils.getImageRequest(effect.hintIcon), object : ImageLoader.LoadCallback{
                override fun onImageSuccess(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    iconLoaded = true
                    tryHandleCached(effect, onStickerDownloadListener)
                }

                override fun onImageFailure(e: Exception) {
                    // A failed icon load still counts as done, so an icon error never blocks or
                    // fails the sticker.
                    iconLoaded = true
                    tryHandleCached(effect, onStickerDownloadListener)
                }
            })
        }

        return disposable
    }

    private fun hasValidHintIcon(effect: Effect): Boolean {
        // A missing URL returns false before parsing; otherwise the icon counts as valid unless
        // its string is empty or ImageLoader reports the uri as invalid.
        val uri = Uri.parse(getHintIconUrl(effect) ?: return false)
        return !(TextUtils.isEmpty(uri.toString()) || ImageLoader.isInvalidUri(uri))
    }

    /**
     *
     * 取 hintIcon 的第一个 url，没有时返回 null
     */
    private fun getHintIconUrl(effect: Effect): String? {
        return effect.hintIcon?.urlList?.let {
            // An empty url list is treated the same as a missing hint icon.
            if (it.isNullOrEmpty()) null else it[0]
        }
    }

    /**
     * 为 true 时跳过贴纸下载，直接视为已下载
     */
    private fun isCacheSkipped(effect: Effect): Boolean =
        !(StickerUtils.isDynamicSticker(effect) && (ShortVideoUiHelper.findEffect(effect.effectId) != null || !actualDownloader.isEffectDownloaded(effect))) && cacheEnabled

    /**
     * Returns true only when both flags are set, after calling onSuccess; callers use false to
     * mean work is still pending.
     */
    private fun tryHandleCached(effect: Effect, listener: FetchOptions): Boolean {
        if (downloaded && iconLoaded) {
            listener.onSuccess(effect)
            return true
        }
        return false
    }
}
