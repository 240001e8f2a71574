/*
 * Receives a session each time the dispatcher applies a sticker or clears a selection.
 */
package com.ss.android.ugc.aweme.sticker.dispatcher

import com.ss.android.ugc.aweme.sticker.presenter.handler.session.DismissSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession

interface StickerListener {
    fun onApplied(session: StickerSession)

    fun onCleared(session: DismissSession)
}
