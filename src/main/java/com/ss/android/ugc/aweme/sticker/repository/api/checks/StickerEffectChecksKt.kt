/*
 * Answers whether an effect can be used: checkEffectDownloaded requires checkEffectExist, then for
 * music effects it also requires ready music or a resolvable music path.
 */
package com.ss.android.ugc.aweme.sticker.repository.api.checks

import com.ss.android.ugc.aweme.shortvideo.ui.StickerMusicManager
import com.ss.android.ugc.aweme.sticker.utils.MusicStickerUtils
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.effect.api.EffectManager

/**
 * A null effect fails; a nonzero effectType passes without calling isEffectReady2.
 */
internal fun EffectManager.checkEffectExist(
    effect: Effect?
): Boolean = effect != null && (effect.effectType != 0 || isEffectReady2(effect))

/**
 * A null effect, or a null or empty music list, yields null.
 */
fun getMusicPath(effect: Effect?): String? =
    effect?.music?.firstOrNull()?.let(MusicStickerUtils::getMusicFilePath)

internal fun EffectManager.checkEffectDownloaded(
    effect: Effect?,
): Boolean = checkEffectExist(effect) &&
        effect?.let {
            !StickerUtils.isMusicEffect(it)
                    || StickerMusicManager.isMusicReady(it.effectId)
                    || getMusicPath(it) != null
        } ?: false
