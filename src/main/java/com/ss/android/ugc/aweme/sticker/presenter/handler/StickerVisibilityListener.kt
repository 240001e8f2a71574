package com.ss.android.ugc.aweme.sticker.presenter.handler

/**
 * listener of sticker visibility.
 */
interface StickerVisibilityListener {

    /**
     * invoked when sticker come to foreground.
     */
    fun onShow()

    /**
     * invoked when sticker become intangible.
     */
    fun onHide()
}
