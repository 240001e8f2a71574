// Stand-in for the recorder tools SDK's sticker guide types (com.ss.android.ugc.aweme.sticker.panel.guide), outside
// code that can't be had, written from StickerGuideManager and its factories: the guide a sticker gets (none: Empty; a
// GIF or a Lottie guide from the sticker's extra, which tells the guide mob whether it showed; else the default guide
// of the sticker, impl.DefaultStickerGuide), the provider that picks it and the sticker extra's guide part as Gson
// reads it (its JSON names guide_gif and guide_lottie by guess: nothing in the tree names them). Nothing in the tree
// shows a guide (its presenter is IStickerGuidePresenter), so no guide holds more than what it was made of.
package com.ss.android.ugc.aweme.sticker.panel.guide

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface StickerGuide {
    class Empty : StickerGuide
}

interface StickerGuideProvider {
    fun getGuide(effect: Effect?): StickerGuide
}

class ExtraParams {
    @SerializedName("guide_gif")
    val gifUrl: String? = null

    @SerializedName("guide_lottie")
    val lottieUrl: String? = null

    fun isGifValid() = !gifUrl.isNullOrEmpty()

    fun isLottieValid() = !lottieUrl.isNullOrEmpty()
}

class GifStickerGuide(val effect: Effect, val extra: ExtraParams, val mob: IStickerGuideMob) : StickerGuide

class LottieStickerGuide(val effect: Effect, val extra: ExtraParams, val mob: IStickerGuideMob) : StickerGuide
