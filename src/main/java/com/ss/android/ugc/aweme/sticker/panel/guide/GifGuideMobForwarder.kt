/*
 * Passes GIF guide tracking events to the mob of the factory's manager. The mob is read at call
 * time, and events are dropped while it is null.
 */
package com.ss.android.ugc.aweme.sticker.panel.guide

import com.ss.android.ugc.effectmanager.effect.model.Effect

internal class GifGuideMobForwarder(private val factory: GifStickerGuideFactory) : IStickerGuideMob {
    override fun sendGuideEvent(
        isSuccess: Boolean,
        effect: Effect,
        tp: IStickerGuideMob.StickerGuideType
    ) {
        factory.manager.mob?.sendGuideEvent(isSuccess, effect, tp)
    }
}
