/*
 * Callback interface whose single method takes a success flag, the effect and the guide type,
 * either GIF or LOTTIE.
 */
package com.ss.android.ugc.aweme.sticker.panel.guide

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface IStickerGuideMob {
    enum class StickerGuideType {
        GIF, LOTTIE
    }

    /**
     * 展示贴纸guide时发送埋点事件
     */
    fun sendGuideEvent(isSuccess: Boolean, effect: Effect, tp: StickerGuideType)
}
