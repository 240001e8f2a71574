/*
 * Requests one room's playback detail from the fetcher service that the shared classroom config's
 * network executor supplies. It uses the ids fixed when the repository is built and the default
 * network config.
 */
package com.edu.classroom.playback.repository.detail

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.playback.model.PlaybackDetail
import com.edu.classroom.playback.repository.api.PlaybackDetailFetcher
import io.reactivex.Single

/**
 * Fetches the detail of one room's playback: its video, lesson, class and courseware.
 */
class PlaybackDetailRepository(
    private val roomId: String,
    private val xiaobanId: String,
    private val keshiId: String,
    private val courseId: String
) {

    /**
     * roomId goes in twice, as the second and fourth arguments; isPreload is passed through
     * unchanged.
     */
    fun getPlaybackDetail(isPreload: Boolean): Single<PlaybackDetail> {
        return ClassroomConfig2.get().networkExecutor.getService(PlaybackDetailFetcher::class.java)
            .getPlaybackDetail(keshiId, roomId, courseId, roomId, isPreload, NetworkDefaults.getDefaultConfig())
    }
}
