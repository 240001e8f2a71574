/*
 * Answers both EffectPermission checks by asking the effect platform, fetched from the provider on
 * every call, whether the effect exists or is downloaded. CachingStickerDownloader uses the first
 * to skip fetching and the second as its file fallback.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.downloader

import com.ss.android.ugc.aweme.sticker.repository.api.EffectPermission
import com.ss.android.ugc.aweme.sticker.repository.api.checks.checkEffectDownloaded
import com.ss.android.ugc.aweme.sticker.repository.api.checks.checkEffectExist
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.effect.api.EffectManager

class PlatformFileService(private val effectPlatform: () -> EffectManager) : EffectPermission {
    override fun canFavorite(effect: Effect): Boolean = effectPlatform().checkEffectExist(effect)
    override fun canUnfavorite(effect: Effect): Boolean = effectPlatform().checkEffectDownloaded(effect)
}
