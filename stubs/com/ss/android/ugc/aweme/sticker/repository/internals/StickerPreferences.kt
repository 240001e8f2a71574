// Stand-in for the recorder tools SDK's sticker preferences (com.ss.android.ugc.aweme.sticker.repository.internals),
// outside code that can't be had: when a sticker was last applied automatically.
package com.ss.android.ugc.aweme.sticker.repository.internals

interface StickerPreferences {
    fun getAutoApplyStickerTime(defaultValue: Long): Long

    fun setAutoApplyStickerTime(time: Long)
}
