/*
 * Callbacks for the show and hide animation phases, view creation and refresh requests.
 * BaseStickerPanel sends only the BEFORE_ANIMATE and AFTER_ANIMATE phases.
 */
package com.ss.android.ugc.aweme.sticker.panel

import android.view.View

interface StickerViewStateListener {
    enum class AnimateState {
        BEFORE_ANIMATE, RUNNING_ANIMATE, AFTER_ANIMATE
    }

    fun onShowAnimate(state: AnimateState)
    fun onHideAnimate(state: AnimateState)
    fun onViewCreated(view: View)
    fun onRefresh()
}
