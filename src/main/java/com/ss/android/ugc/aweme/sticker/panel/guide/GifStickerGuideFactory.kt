/*
 * Guide factory matching the function type of StickerGuideManager's factories. It builds a
 * GifStickerGuide only when the extra params pass isGifValid; otherwise it returns null so that
 * another factory can try.
 */
package com.ss.android.ugc.aweme.sticker.panel.guide

import com.google.gson.Gson
import com.ss.android.ugc.effectmanager.effect.model.Effect

class GifStickerGuideFactory(val manager: StickerGuideManager) : (Effect, ExtraParams?, Gson) -> StickerGuide? {
    override fun invoke(effect: Effect, extra: ExtraParams?, gson: Gson): StickerGuide? {
        return if (extra?.isGifValid() == true) {
            GifStickerGuide(effect, extra, GifGuideMobForwarder(this))
        } else {
            null
        }
    }
}
