package com.ss.android.ugc.aweme.sticker.panel.guide

import android.widget.FrameLayout

/**
 * Creates a guide presenter for the given container.
 */
interface StickerGuidePresenterFactory {
    fun createPresenter(container: FrameLayout): IStickerGuidePresenter
}
