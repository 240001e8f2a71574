/*
 * Contract for a bar that reports whether it is showing and can be shown or hidden.
 */
package com.ss.android.ugc.aweme.sticker.panel

interface StickerBar {
    fun isShowing(): Boolean
    fun show()
    fun hide()
}
