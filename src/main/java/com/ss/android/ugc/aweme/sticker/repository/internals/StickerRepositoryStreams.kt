/*
 * Sticker repository that exposes its state as RxJava streams: Resource values for effects,
 * downloads and refreshes, updates paired with a String key, and session results.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals

import com.ss.android.ugc.aweme.sticker.repository.api.Resource
import com.ss.android.ugc.aweme.sticker.repository.api.SessionProvider
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepository
import io.reactivex.Observable

interface StickerRepositoryStreams : StickerRepository {
    fun observeEffects(): Observable<Resource<*>>

    fun observeEffectUpdates(): Observable<Pair<String, Resource<*>>>

    fun observeDownloads(): Observable<Resource<*>>

    fun observeRefreshes(): Observable<Resource<*>>

    fun observeResults(): Observable<SessionProvider.Session>
}
