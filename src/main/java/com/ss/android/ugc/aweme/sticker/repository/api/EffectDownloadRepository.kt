/*
 * Effect download repository, built on DownloadRequest with StickerDownloadRequest, Effect and
 * StickerDownloadInfo as type arguments. It adds a check for whether an effect is already
 * downloaded.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.DownloadRequest

interface EffectDownloadRepository: DownloadRequest<StickerDownloadRequest, Effect, StickerDownloadInfo> {
    /**
     * Mirrors StickerDownloadApi.isEffectDownloaded, including the checkFile default of
     * false.
     */
    fun isEffectDownloaded(effect: Effect, checkFile: Boolean = false): Boolean
}
