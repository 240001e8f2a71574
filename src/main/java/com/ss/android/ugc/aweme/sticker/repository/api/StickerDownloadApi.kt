/*
 * Effect downloader built on Downloader2, using the same three type arguments as
 * EffectDownloadRepository. It adds the isEffectDownloaded check.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.Downloader2

interface StickerDownloadApi: Downloader2<StickerDownloadRequest, Effect, StickerDownloadInfo> {
    /**
     * Same signature and default as EffectDownloadRepository.isEffectDownloaded.
     */
    fun isEffectDownloaded(effect: Effect, checkFile: Boolean = false): Boolean
}
