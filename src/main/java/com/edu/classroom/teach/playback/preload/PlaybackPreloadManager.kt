/*
 * Preloads playback details one room at a time, so that each is cached in the local database
 * before playback opens. preload drops requests already finished or already queued, puts new ones
 * at the front of the wait queue, then calls startNextPreload. The preloading flag lets only one
 * database check and fetch run at once. doFinally clears the flag and starts the next queued item.
 * Finished params are recorded in preloadedList on the main thread.
 */
package com.edu.classroom.teach.playback.preload

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.exposebase.PlaybackInitParams
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.model.PlaybackDetail
import com.edu.classroom.playback.repository.detail.PlaybackDetailRepository
import com.edu.classroom.teach.db.ClassroomDataBase
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PlaybackPreloadManager {
    /**
     * Holds only FINISH entries, added when the pipeline emits true; preload returns early for
     * params found here.
     */
    val preloadedList = mutableListOf<StatedPlaybackInitParams>()
    private val waitQueue = mutableListOf<StatedPlaybackInitParams>()
    private var preloading = false

    fun preload(playbackInitParams: PlaybackInitParams) {
        PlaybackLogger.i("preload $playbackInitParams")
        var preloadedItem = preloadedList.find {
            it.playbackInitParams == playbackInitParams
        }
        if (preloadedItem != null) {
            PlaybackLogger.i("it has preloaded done")
            return
        }

        var waitPreloadItem = waitQueue.find {
            it.playbackInitParams == playbackInitParams
        }
        if (waitPreloadItem == null) {
            // Items are added at index 0 and removed from index 0, so the newest request runs
            // next: queuing A then B while busy runs B before A.
            waitQueue.add(0, StatedPlaybackInitParams(PreloadState.INIT, playbackInitParams))
            PlaybackLogger.i("add $playbackInitParams  to wait queue")
            startNextPreload()
        }
    }

    /**
     * Setting true makes startNextPreload return without work; setting false does not start the
     * next item by itself.
     */
    fun setPreloading(value: Boolean) {
        preloading = value
    }

    private fun startNextPreload() {
        // While a run is active the new item stays queued; it is picked up when the active run's
        // doFinally calls startNextPreload.
        if (preloading) {
            return
        }
        if (waitQueue.size == 0) {
            preloading = false
            return
        }
        preloading = true
        var item = waitQueue.removeAt(0)

        var playbackInitParams = item.playbackInitParams
        PlaybackLogger.i("now start to preload $playbackInitParams")
        // Only fetch and store the playback detail when it is not cached in the database yet
        ClassroomDataBase.getDatabase().playbackDao.queryPlayback(playbackInitParams.roomId,
                ClassroomConfig2.get().accountInfo.userId()).isEmpty().subscribeOn(Schedulers.io())
                .flatMap { empty ->
                    if (!empty) {
                        // A row for this room and user already exists, so no fetch is made and the
                        // params are still marked as preloaded.
                        return@flatMap Single.just(true)
                    }
                    return@flatMap PlaybackDetailRepository(playbackInitParams.roomId,
                            playbackInitParams.xiaobanId, playbackInitParams.keshiId, playbackInitParams.courseId)
                            .getPlaybackDetail(true).map {
                                // Emits true only when insertPlayback returns more than zero;
                                // otherwise the params are not recorded, and a later preload call
                                // fetches them again.
                                return@map ClassroomDataBase.getDatabase().playbackDao
                                        .insertPlayback(it.toPlayback()) > 0
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs after both success and error, so one failing room does not stall the
                    // rest of the queue.
                    setPreloading(false)
                    startNextPreload()
                }
                .subscribe({
                    PlaybackLogger.i("preload success " + playbackInitParams.toString())
                    if (it) {
                        preloadedList.add(StatedPlaybackInitParams(PreloadState.FINISH, playbackInitParams))
                    }
                }, {
                    // Errors are only logged; the params stay out of preloadedList and can be
                    // requested again.
                    Logger.e("playback", "preload error", it)
                })

    }

    /**
     * Stores the current account's user id, which is the same key queryPlayback uses for the cache
     * check.
     */
    internal fun PlaybackDetail.toPlayback(): Playback {
        return Playback(
                this.playbackInfo.roomId,
                this.xiaobanInfo.xiaobanId,
                this.keshi.keshiId,
                ClassroomConfig2.get().accountInfo.userId(),
                this.keshi.keshiName,
                this.playbackInfo.playbackUri,
                this.courseWareId,
                this.playbackInfo.msgKey,
                this.playbackInfo.coverUrl,
                this.playbackInfo.linkPrefix,
                this.playbackInfo.startTime
        )
    }

    enum class PreloadState {
        INIT,
        PRELOADING,
        FINISH
    }

    /**
     * equals and hashCode include state, so the same params in INIT and in FINISH are not equal;
     * preload therefore compares playbackInitParams directly.
     */
    class StatedPlaybackInitParams(private val state: PreloadState, val playbackInitParams: PlaybackInitParams) {

        override fun hashCode(): Int {
            var result = state.hashCode()
            result = 31 * result + playbackInitParams.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StatedPlaybackInitParams) return false

            if (state != other.state) return false
            if (playbackInitParams != other.playbackInitParams) return false

            return true
        }

        override fun toString(): String {
            return "StatedPlaybackInitParams(state=$state, playbackInitParams=$playbackInitParams)"
        }
    }


}
