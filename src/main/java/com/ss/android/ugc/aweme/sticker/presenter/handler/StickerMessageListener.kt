/*
 * Four callbacks for the integrator's UI: show an effect in a Context, show or hide a message, and
 * show a save hint.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import android.content.Context
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * 接入方需要根据自己的view体系实现展示和隐藏特效此行为.
 */
interface StickerMessageListener {

  fun showEffect(effect: Effect?, context: Context)

  fun showMessage(effectDownloadUrl: String?)

  fun showSaveHint(hint: String?)

  fun hideMessage(effectId: String?)
}
