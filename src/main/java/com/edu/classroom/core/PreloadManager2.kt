/*
 * Preloads playback data for a room and reads it back later. preloadPlayback asks a lazily built
 * PlaybackPreloader for the room on an io thread. PreloadSaver turns a complete response into a
 * PreloadPlayback row in PreloadDatabase, while PreloadErrorLogger only logs failures.
 * loadPlaybackInfo reads that row back and merges in the current user's last play position from
 * the playback database, so it returns something only for a room that was preloaded and saved. The
 * nested objects hold no state and are shared by every call.
 */
package com.edu.classroom.core

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.preload.PreloadDatabase
import com.edu.classroom.base.preload.PreloadPlayback
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.core.preload.PlaybackPreloader
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ttnet.org.chromium.base.Logger
import edu.drariza.core.PreloadPlaybackResponse
import io.reactivex.Maybe
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object PreloadManager2 {
    /**
     * Built on the first getRepository call; Kotlin's default lazy is synchronized, so all callers
     * share one PlaybackPreloader.
     */
    private val repositoryLazy = lazy(PreloadRepositoryFactory)
    private fun getRepository(): PlaybackPreloader {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27063)
        return (if (result.isSupported) result.result else repositoryLazy.value) as PlaybackPreloader
    }

    fun preloadPlayback(roomId: String?) {
        if (PatchProxy.proxy(arrayOf(roomId), this, changeQuickRedirect, false, 27064).isSupported) return
        // Null or empty room ids are dropped before any request is made.
        if (roomId == null || roomId == "") {
            return
        }
        // The request is subscribed on Schedulers.io(); a response goes to PreloadSaver and an
        // error goes to PreloadErrorLogger.
        getRepository().requestPreload(roomId)
                .subscribeOn(Schedulers.io())
                .subscribe(PreloadSaver, PreloadErrorLogger)
    }

    private fun toPlaybackInfo(response: PreloadPlaybackResponse): PreloadPlayback {
        val result = PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 27065)
        if (result.isSupported) return result.result as PreloadPlayback
        // Reads nested fields without null checks, so callers must make sure room_info and
        // teacher_video_info are present, as savePreload does.
        val roomId: String = response.room_info.room_id
        val teacherId: String = response.teacher_video_info.user_id
        val vid: String = response.teacher_video_info.vid
        val vduration: Int = response.teacher_video_info.duration
        val vposition: Long = response.teacher_video_info.start_time
        val token: String = response.teacher_video_info.play_auth_token
        val playbackInfo = PreloadPlayback(roomId, teacherId, vid, vduration, vposition, token)
        return playbackInfo
    }

    fun loadPlaybackInfo(roomId: String): Maybe<PreloadPlayback> {
        val result = PatchProxy.proxy(arrayOf(roomId), this, changeQuickRedirect, false, 27067)
        // zipWith emits only when both sides emit, so the result completes empty when no preload
        // row is stored, while a missing play position falls back to 0 through queryLastPosition.
        return if (result.isSupported) (result.result as Maybe<PreloadPlayback>) else PreloadDatabase.getDatabase().getPreloadDao().findByRoomId(roomId).zipWith(
                this.queryLastPosition(roomId), PlaybackProgressMerger)
    }

    private fun queryLastPosition(roomId: String): Maybe<Int> {
        val result = PatchProxy.proxy(arrayOf(roomId), this, changeQuickRedirect, false, 27068)
        // Looks up the position by room and the current user id; defaultIfEmpty(0) keeps the zip
        // from completing empty when this user never played the room.
        return if (result.isSupported) (result.result as Maybe<Int>) else ClassroomPlaybackDatabase.getDatabase().playbackInfoDao().getLastPlayPositionOf(roomId, ClassroomConfig2.get().accountInfo.userId.invoke()).defaultIfEmpty(0)
    }

    var changeQuickRedirect: ChangeQuickRedirect? = null

    object PreloadRepositoryFactory : (() -> PlaybackPreloader) {

        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun invoke(): PlaybackPreloader {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27073)
            return if (result.isSupported) (result.result as PlaybackPreloader) else PlaybackPreloader()
        }
    }

    object PreloadSaver : Consumer<PreloadPlaybackResponse> {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun accept(response: PreloadPlaybackResponse) {
            savePreload(response)
        }

        private fun savePreload(response: PreloadPlaybackResponse?) {
            if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 27071).isSupported) return
            val firstRoomId = response?.room_info?.room_id
            // Responses without a room id or teacher video info are dropped without a log, which
            // is what lets toPlaybackInfo read those fields unchecked.
            if (response == null || firstRoomId == null || response.teacher_video_info == null) {
                return
            } else {
                Logger.i("classroom_preload", "ClassroomExternalCallManager success=$response");
                PreloadDatabase.getDatabase().getPreloadDao().insert(PreloadManager2.toPlaybackInfo(response))
            }
        }
    }

    object PreloadErrorLogger : Consumer<Throwable> {

        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun accept(error: Throwable) {
            logPreloadError(error)
        }

        private fun logPreloadError(error: Throwable?) {
            if (PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 27072).isSupported) return
            Logger.i("classroom_preload", "ClassroomExternalCallManager error=${error?.message}");
        }
    }

    object PlaybackProgressMerger : BiFunction<PreloadPlayback, Int, PreloadPlayback> {

        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun applyLastPosition(playback: PreloadPlayback, lastPosition: Int): PreloadPlayback {
            val result = PatchProxy.proxy(arrayOf(playback, Integer.valueOf(lastPosition)), this, changeQuickRedirect, false, 27070)
            if (result.isSupported) return result.result as PreloadPlayback
            // The stored playback is changed in place and returned; for example, a user who
            // stopped at 120 gets localState 120, and a user with no stored position gets 0.
            playback.localState = lastPosition
            return playback
        }

        override fun apply(t1: PreloadPlayback, t2: Int): PreloadPlayback {
            return applyLastPosition(t1, t2)
        }
    }

}
