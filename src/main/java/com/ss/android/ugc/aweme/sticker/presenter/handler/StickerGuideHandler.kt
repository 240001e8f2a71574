/*
 * Chain step that lets the rest of the chain run first and then shows the guide for a sticker
 * session's effect. Dismiss sessions pass through untouched. The two public methods let callers
 * show or hide the guide directly.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import com.ss.android.ugc.aweme.sticker.panel.guide.IStickerGuidePresenter
import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerHandler.HandlerChain
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * 封装对IStickerGuidePresenter的调用行为
 */
class StickerGuideHandler(private val actualGuide: IStickerGuidePresenter) : StickerHandler {

  override fun handle(session: HandlerSession, chain: HandlerChain): HandlerResult {
    // Proceeding before showGuide means later handlers finish before the guide appears, and their
    // result is returned unchanged.
    val result = chain.proceed(session)
    if (session is StickerSession) {
      actualGuide.showGuide(session.effect)
    }
    return result
  }

  fun showGuide(effect: Effect?) {
    actualGuide.showGuide(effect)
  }

  fun hideGuide() {
    actualGuide.hide()
  }
}
