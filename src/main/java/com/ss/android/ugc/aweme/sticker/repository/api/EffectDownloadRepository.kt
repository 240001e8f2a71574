package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.DownloadRequest

interface EffectDownloadRepository: DownloadRequest<StickerDownloadRequest, Effect, StickerDownloadInfo> {
    /**
     * Mirrors StickerDownloadApi.checkEffectDownloaded, including the ignoreVersion default of
     * false.
     */
    fun checkEffectDownloaded(effect: Effect, ignoreVersion: Boolean = false): Boolean
}
