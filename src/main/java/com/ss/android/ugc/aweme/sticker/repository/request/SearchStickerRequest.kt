/*
 * Search query by keyword, with count, cursor and optional extra parameters.
 */
package com.ss.android.ugc.aweme.sticker.repository.request

data class SearchStickerRequest(
    val keyword: String, val count: Int, val cursor: Int,
    val extraParams: Map<String, String>?
)
