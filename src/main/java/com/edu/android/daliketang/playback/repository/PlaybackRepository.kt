package com.edu.android.daliketang.playback.repository

import com.edu.android.daliketang.playback.model.Playback
import io.reactivex.Completable

/**
 * The older playback's store of playback records (download flag, last position, last access).
 */
interface PlaybackRepository {
    fun save(playback: Playback): Completable
}
