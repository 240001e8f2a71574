/*
 * Builds the preload network interface once, on first use, from the classroom config's network
 * executor. It sends a room id to it as a playback preload request and returns the pending
 * response.
 */
package com.edu.classroom.core.preload

import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.core.PreloadPlaybackRequest
import edu.drariza.core.PreloadPlaybackResponse
import io.reactivex.Single

class PlaybackPreloader {

    private val preloadApiLazy by lazy {
        ClassroomConfig2.get().networkExecutor.create(PreloadApi::class.java)
    }

    private val preloadApi: PreloadApi
        get() = preloadApiLazy


    fun requestPreload(roomId: String): Single<PreloadPlaybackResponse> {
        return preloadApi.preloadPlayback(
            PreloadPlaybackRequest(roomId)
        )
    }

}
