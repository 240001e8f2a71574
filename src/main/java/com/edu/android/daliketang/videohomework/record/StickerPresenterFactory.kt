/*
 * Creates the sticker data provider that RecordComponentFactory's sticker component uses. It
 * attaches a download observer that logs each sticker download and reports its outcome through
 * VhResultReporter. A null downloader argument is replaced by DefaultStickerDownloader before the
 * provider is constructed.
 */
package com.edu.android.daliketang.videohomework.record

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.common.utility.Logger
import com.ss.android.ugc.aweme.sticker.fetcher.DefaultStickerDownloader
import com.ss.android.ugc.aweme.sticker.presenter.DefaultStickerDataProvider
import com.ss.android.ugc.aweme.sticker.presenter.StickerManagerConfigure
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadInfo
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloader
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader2
import com.ss.android.ugc.tools.effect.api.EffectManager
import com.edu.android.base.videohomwork.VhResultReporter

fun createStickerPresenter(
    activity: AppCompatActivity,
    configure: StickerManagerConfigure,
    downloader: StickerDownloader?,
    effectPlatform: EffectManager
): DefaultStickerDataProvider = DefaultStickerDataProvider(
    activity,
    configure,
    downloader ?: DefaultStickerDownloader,
    effectPlatform
).apply {
    // The observer is set inside apply, so it is already attached when the provider reaches the
    // caller.
    setDownloadObserver(object : EffectDownloader2 {

        override fun onSuccess(
            key: StickerDownloadRequest,
            duration: Long?,
            stickerDownloadInfo: StickerDownloadInfo?
        ) {
            Logger.d("sticker", "effect load success!! ---- id : ${key.effect.effectId}, duration : $duration")
            // Success is reported with code 0. A null duration is sent as 0.
            VhResultReporter.reportDownloadSticker(0, duration ?: 0,
                key.effect.effectId)
        }

        override fun onFailure(
            key: StickerDownloadRequest,
            duration: Long?,
            exception: Exception?,
            stickerDownloadInfo: StickerDownloadInfo?
        ) {
            Logger.d("sticker", "effect load fail!! ---- id : ${key.effect.effectId}, exception.msg : ${exception?.message}, extra : $stickerDownloadInfo")

            // Failure is reported with code 1, and the message and download info are wrapped in a
            // new Exception. This means the report carries text even when exception is null: with
            // no exception and no duration, the call becomes reportDownloadSticker(1, 0, id,
            // Exception("msg : null, extra : ...")).
            VhResultReporter.reportDownloadSticker(1, duration ?: 0,
                key.effect.effectId, java.lang.Exception("msg : ${exception?.message}, extra : $stickerDownloadInfo"))
        }
    })
}
