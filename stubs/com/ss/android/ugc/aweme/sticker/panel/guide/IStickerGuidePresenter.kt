// Stand-in for the recorder tools SDK's sticker guide (com.ss.android.ugc.aweme.sticker.panel.guide), outside code that
// can't be had: what shows a sticker's usage guide and its notice over the camera, and hides them.
package com.ss.android.ugc.aweme.sticker.panel.guide

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface IStickerGuidePresenter {
    fun showGuide(effect: Effect?)

    fun hide()

    fun showNotice(effect: Effect)

    fun hideNotice()

    fun clearGuide()
}
