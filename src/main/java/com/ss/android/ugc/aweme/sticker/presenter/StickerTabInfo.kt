/*
 * Carries a tab index that defaults to -1 when none is given.
 */
package com.ss.android.ugc.aweme.sticker.presenter

data class StickerTabInfo(
    val index: Int = -1
)
