/*
 * Downloads a playback message file from a URL as an input stream. The API is built on first fetch
 * from the injected locator, and every failure surfaces as MsgFetchException.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.repo.fetcher.api.PlaybackMessageApi
import io.reactivex.Single
import java.io.InputStream
import javax.inject.Inject

class PlaybackStreamFetcher @Inject constructor(private val retrofit: ServiceLocator) {

    private val playbackMessageApi: PlaybackMessageApi by lazy { retrofit.getService(PlaybackMessageApi::class.java) }

    /**
     * Errors from the request and from the mapping are both rewrapped, so callers handle one
     * exception type.
     */
    fun fetchStream(url: String): Single<InputStream> = playbackMessageApi.getRoomMessage(url)
            .map { it.i_() }
            .onErrorResumeNext { Single.error(MsgFetchException(it)) }

}
