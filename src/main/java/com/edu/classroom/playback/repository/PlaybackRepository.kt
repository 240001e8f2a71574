package com.edu.classroom.playback.repository

import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.repository.dao.PlaybackDao
import io.reactivex.Completable

/**
 * The older playback's store of playback records (download flag, last position, last access), kept
 * in the playback table.
 */
class PlaybackRepository(private val playbackDao: PlaybackDao) {
    fun updatePlayback(playback: Playback): Completable = Completable.fromAction { playbackDao.insertPlayback(playback) }
}
