/*
 * Declares a lookup that returns the StickerHandler matching a predicate evaluated with that
 * handler as receiver, or null.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerHandler

interface StickerHandlerFinder {
    fun findHandler(predicate: (StickerHandler.() -> Boolean)): StickerHandler?
}
