package com.edu.classroom.playback.repository

import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.repository.dao.PlaybackDao
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * The older playback's store of playback records (download flag, last position, last access), kept
 * in the playback table; written on the io thread, as the database refuses the main thread.
 */
class PlaybackRepository(private val playbackDao: PlaybackDao) {
    fun updatePlayback(playback: Playback): Completable =
        Completable.fromAction { playbackDao.insertPlayback(playback) }.subscribeOn(Schedulers.io())
}
