/*
 * Returning true makes the dispatcher drop the request unhandled.
 */
package com.ss.android.ugc.aweme.sticker.dispatcher.filter

import com.ss.android.ugc.aweme.sticker.dispatcher.request.StickerRequest

interface RequestFilter {
    fun <T> accepts(request: StickerRequest<T>): Boolean
}
