/*
 * Accepts PinStickerRequest events posted by callers.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.repository.request.PinStickerRequest

interface StickerEventSink {
    fun postEvent(request: PinStickerRequest)
}
