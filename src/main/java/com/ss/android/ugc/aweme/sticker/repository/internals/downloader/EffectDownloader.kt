/*
 * Adapts the caching downloader to the generic AbstractDownloader, which receives the concurrency
 * limit, and exposes it as the sticker download API. Both the download work and the downloaded
 * check go straight to the wrapped repository.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.downloader

import com.ss.android.ugc.aweme.sticker.repository.api.EffectDownloadRepository
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadApi
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadInfo
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.DownloadListener2
import com.ss.android.ugc.tools.repository.internal.downloader.AbstractDownloader

class EffectDownloader(
    private val actualDownloader: EffectDownloadRepository,
    downloadConcurrency: Int
) : AbstractDownloader<StickerDownloadRequest, Effect, StickerDownloadInfo>(downloadConcurrency),
    StickerDownloadApi {
    override fun doDownload(
        key: StickerDownloadRequest,
        callback: DownloadListener2<StickerDownloadRequest, Effect, StickerDownloadInfo>
    ) = actualDownloader.download(key, callback)

    /**
     * Requests are reduced to their effect's effectId wherever the base class needs a string form
     * of the key.
     */
    override fun keyToString(key: StickerDownloadRequest) = key.effect.effectId

    override fun isEffectDownloaded(effect: Effect, checkFile: Boolean) =
        actualDownloader.isEffectDownloaded(effect, checkFile)
}
