// Stand-in for the recorder tools SDK's pinned sticker events (com.ss.android.ugc.aweme.sticker.repository.internals
// .main.EffectFilter), outside code that can't be had, written from StickerRepository's and StickerPanelRepository's
// calls: the pin requests posted to it go to its observers (the panel repository puts their stickers at the head of
// their category).
package com.ss.android.ugc.aweme.sticker.repository.internals.main

import com.ss.android.ugc.aweme.sticker.repository.api.StickerEventSource
import com.ss.android.ugc.aweme.sticker.repository.internals.StickerRepositoryStreams
import com.ss.android.ugc.aweme.sticker.repository.request.PinStickerRequest
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EffectFilter : StickerEventSource {
    private val events = PublishSubject.create<PinStickerRequest>()

    override fun observeEvents(): Observable<PinStickerRequest> = events

    override fun postEvent(request: PinStickerRequest) = events.onNext(request)

    /** Nothing in the tree posts a repository's streams; there is nothing to pin from them. */
    override fun postEvent(streams: StickerRepositoryStreams) {
    }
}
