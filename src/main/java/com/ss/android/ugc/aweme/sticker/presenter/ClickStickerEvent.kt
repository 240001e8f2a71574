/*
 * Holds one sticker click, with -1 marking an unset tab or position.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import com.ss.android.ugc.effectmanager.effect.model.Effect

data class ClickStickerEvent(
    val effect: Effect? = null,
    val tabIndex: Int = -1,
    val myPosition: Int = -1,
    val isCancelSelect: Boolean = true,
    val isChildSticker: Boolean = false
)
