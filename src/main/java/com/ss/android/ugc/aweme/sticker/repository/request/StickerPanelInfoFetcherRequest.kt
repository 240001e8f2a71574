/*
 * @JvmOverloads gives Java callers overloaded constructors; category effects are included by
 * default.
 */
package com.ss.android.ugc.aweme.sticker.repository.request

data class StickerPanelInfoFetcherRequest @JvmOverloads constructor(
    val category: String = "",
    val count: Int = 0,
    val cursor: Int = 0,
    val withCategoryEffects: Boolean = true
)
