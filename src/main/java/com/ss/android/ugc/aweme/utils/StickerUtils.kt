/*
 * True only when the type equals "sticker". A null type gives false.
 */
package com.ss.android.ugc.aweme.utils

object StickerUtils {
    @JvmStatic
    fun isSticker(type: String?): Boolean {
        return "sticker" == type
    }
}
