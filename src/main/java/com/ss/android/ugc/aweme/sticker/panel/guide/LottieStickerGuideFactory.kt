/*
 * Guide factory matching the function type of StickerGuideManager's factories. It builds a
 * LottieStickerGuide only when the extra params pass isLottieValid; otherwise it returns null so
 * that another factory can try.
 */
package com.ss.android.ugc.aweme.sticker.panel.guide

import com.google.gson.Gson
import com.ss.android.ugc.effectmanager.effect.model.Effect

class LottieStickerGuideFactory(val manager: StickerGuideManager) : (Effect, ExtraParams?, Gson) -> StickerGuide? {
    override fun invoke(effect: Effect, extra: ExtraParams?, gson: Gson): StickerGuide? {
        return if (extra?.isLottieValid() == true) {
            LottieStickerGuide(effect, extra, LottieGuideMobForwarder(this))
        } else {
            null
        }
    }
}
