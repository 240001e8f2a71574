/*
 * Declares the sticker panel contract, which joins bar events and the panel view with its
 * configuration and state listeners.
 */
package com.ss.android.ugc.aweme.sticker.panel

import com.ss.android.ugc.aweme.sticker.panel.auto.MutableEffectMatcher
import com.ss.android.ugc.aweme.sticker.view.api.StickerPanelView

interface StickerPanel: StickerBarListener, StickerPanelView {

    val stickerViewConfigure: StickerViewConfigure

    val autoPanel: MutableEffectMatcher?

    fun addStateListener(listener: StickerViewStateListener)
}
