/*
 * Presenter contract exposing a lifecycle-aware handler, the attached panel, the session
 * dispatcher and the data manager, plus handler lookup.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import com.ss.android.ugc.aweme.shortvideo.SafeHandler
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.panel.StickerPanel

interface StickerPresenter : StickerHandlerFinder {
    val safeHandler: SafeHandler
    val stickerView: StickerPanel?
    val dispatcher: StickerDispatcherApi
    val dataManager: StickerPresenter2

    fun attachStickerView(stickerView: StickerPanel)
}
