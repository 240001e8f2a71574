/*
 * Holds a panel name with lazy-load, prefetch and favorite flags; @JvmOverloads gives Java callers
 * constructors that omit the trailing defaulted arguments.
 */
package com.ss.android.ugc.aweme.sticker.presenter

data class StickerManagerConfigure @JvmOverloads constructor(
    val panel: String,
    val lazyLoad: Boolean = false,
    val shouldPrefetch: Boolean = true,
    val isFavoriteEnable: Boolean = true
)
