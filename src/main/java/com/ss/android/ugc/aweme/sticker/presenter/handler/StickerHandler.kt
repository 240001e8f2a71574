package com.ss.android.ugc.aweme.sticker.presenter.handler

import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession

/**
 * Handles a sticker session and passes it on through the chain.
 */
interface StickerHandler {

    fun handle(session: HandlerSession, chain: HandlerChain): HandlerResult

    /**
     * Each handler decides whether and when to call proceed. StickerNoticeHandler defers it.
     */
    interface HandlerChain {

        fun proceed(
            session: HandlerSession
        ): HandlerResult

    }

}
