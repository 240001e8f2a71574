/*
 * Single callback that hands over a StickerBar once it is ready.
 */
package com.ss.android.ugc.aweme.sticker.panel

interface StickerBarListener {
    fun onStickerBarReady(stickerBar: StickerBar)
}
