/*
 * Declares how a caller starts a sticker download with an update listener and asks whether an
 * effect is still downloading.
 */
package com.ss.android.ugc.aweme.sticker.download

import com.ss.android.ugc.aweme.sticker.fetcher.callback.EffectUpdateCallback
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 *
 * 贴纸下载状态回调
 *
 */
interface StickerDownloadCallback {
    fun onDownloadStart(effect: Effect, listener: EffectUpdateCallback)

    fun isDownloading(effect: Effect): Boolean
}
