/*
 * Extends the sink with an Observable of PinStickerRequest events, plus a postEvent overload that
 * takes StickerRepositoryStreams.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.repository.internals.StickerRepositoryStreams
import com.ss.android.ugc.aweme.sticker.repository.request.PinStickerRequest
import io.reactivex.Observable

interface StickerEventSource : StickerEventSink{
    fun observeEvents(): Observable<PinStickerRequest>

    fun postEvent(streams: StickerRepositoryStreams)
}
