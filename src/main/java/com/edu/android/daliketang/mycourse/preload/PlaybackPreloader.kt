/*
 * Forwards a playback id to the classroom API facade for preloading, and does nothing when the id
 * is null.
 */
package com.edu.android.daliketang.mycourse.preload

import com.edu.android.daliketang.classroom.api.ClassRoomApiFacade

object PlaybackPreloader {
    fun preloadPlayback(playbackId: String?) {
        playbackId?.let { ClassRoomApiFacade.preloadPlayback(it) }
    }
}
