/*
 * Category request that can be built only within its module; numeric fields default to 0.
 */
package com.ss.android.ugc.aweme.sticker.repository.request

class StickerCategoryRequest internal constructor (
    val category: String,
    val count: Int = 0,
    val cursor: Int = 0,
    val sortingPosition: Int = 0,
    val version: String = ""
)
