/*
 * Receives numeric sticker events with an optional message string.
 */
package com.ss.android.ugc.aweme.sticker.presenter

interface StickerEventListener {

    fun onEvent(eventId: Int, code: Int, extra: Int, message: String?)
}
