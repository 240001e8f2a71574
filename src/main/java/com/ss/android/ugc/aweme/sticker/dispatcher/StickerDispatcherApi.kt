/*
 * Entry point for sending sticker requests and subscribing to their results.
 */
package com.ss.android.ugc.aweme.sticker.dispatcher

import com.ss.android.ugc.aweme.sticker.dispatcher.request.StickerRequest

interface StickerDispatcherApi {
    fun addListener(listener: StickerListener)

    fun <T> dispatch(request: StickerRequest<T>)
}
