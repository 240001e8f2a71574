/*
 * Base for sticker handlers that act only on sessions they accept and reset their state when a
 * session passes them by. An accepted StickerSession runs onBeforeHandle, then the rest of the
 * chain, then onSessionResult, and its effect is remembered. Any other session triggers clearState
 * once after a remembered effect, then proceeds, and its result reaches onResult. A
 * SkippableHandler chain skips onBeforeHandle and onResult.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerHandler.HandlerChain
import com.ss.android.ugc.aweme.sticker.presenter.handler.chain.impl.SkippableHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.DismissSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.effectmanager.effect.model.Effect

abstract class AbstractStickerHandler : StickerHandler {

    private var lastEffect: Effect? = null

    override fun handle(session: HandlerSession, chain: HandlerChain): HandlerResult {
        // With no else branch, this when compiles only because StickerSession and DismissSession
        // cover every HandlerSession.
        return when (session) {
            is StickerSession -> {
                when (shouldHandle(session)) {
                    true -> handle(chain, session)
                    else -> proceedWithSession(chain, session)
                }
            }
            is DismissSession -> proceedWithSession(chain, session)
        }
    }

    // 仅在上一个贴纸不为null时清除状态。
    private fun proceedWithSession(chain: HandlerChain, session: HandlerSession): HandlerResult {
        if (lastEffect != null) {
            clearState()
            lastEffect = null
        }
        return chain.proceed(session).apply {
            if (chain !is SkippableHandler) {
                onResult(this)
            }
        }
    }

    protected open fun onResult(result: HandlerResult) {}

    private fun handle(chain: HandlerChain, session: StickerSession): HandlerResult {
        return when (chain) {
            is SkippableHandler -> {
                chain.proceed(session)
            }
            else -> {
                onBeforeHandle(session)
                chain.proceed(session)
            }
        }.also {
            // onSessionResult still runs here when the chain is a SkippableHandler.
            onSessionResult(it, session)
            // A null effect leaves lastEffect null, so the next pass-through session skips
            // clearState.
            lastEffect = session.effect
        }
    }

    protected open fun onBeforeHandle(session: StickerSession) {

    }

    abstract fun clearState()

    abstract fun shouldHandle(session: StickerSession): Boolean

    abstract fun onSessionResult(result: HandlerResult, session: StickerSession)

}
