/*
 * Serves external cache and preload requests. cleanCache runs a Completable on the io scheduler
 * that empties the playback and message DAO caches, logs the elapsed cost, ignores success and
 * logs any error. tryPreloadPlayback passes its parameters straight to PlaybackPreloadManager.
 */
package com.edu.classroom.teach

import androidx.annotation.Keep
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.rx.cLogCost
import com.edu.classroom.exposebase.ExternalCallApi
import com.edu.classroom.exposebase.PlaybackInitParams
import com.edu.classroom.teach.db.ClassroomDataBase
import com.edu.classroom.teach.playback.preload.PlaybackPreloadManager
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@Keep
class ExternalCallImpl : ExternalCallApi {
    /**
     * Holds only the latest cleanCache subscription; a new call replaces the reference without
     * disposing the earlier one.
     */
    private var cleanCacheDisposable: Disposable? = null

    override fun cleanCache() {
        cleanCacheDisposable = Completable.create(ClearDatabaseOnSubscribe)
            .subscribeOn(Schedulers.io())
            .cLogCost {
                ClassroomLogger.d("cleanCache clean playbackDB cost $it")
            }
            .subscribe(NoOpAction, CleanCacheErrorLogger)
    }

    override fun tryPreloadPlayback(playbackInitParams: PlaybackInitParams) {
        PlaybackPreloadManager.preload(playbackInitParams)
    }

    private object ClearDatabaseOnSubscribe : CompletableOnSubscribe {
        @Throws(Exception::class)
        override fun subscribe(emitter: CompletableEmitter) {
            // Playback is cleared first; if that throws, the message cache stays untouched and the
            // error goes to CleanCacheErrorLogger.
            ClassroomDataBase.getDatabase()
                .playbackDao
                .clearCache()
            ClassroomDataBase.getDatabase()
                .messageDao
                .clearCache()
            emitter.onComplete()
        }
    }

    private object NoOpAction : Action {
        @Throws(Exception::class)
        override fun run() {
            // no-op
        }
    }

    private object CleanCacheErrorLogger : Consumer<Any?> {
        override fun accept(e: Any?) {
            // This consumer is registered only as the error callback, so RxJava passes it
            // Throwables and the cast holds.
            val throwable = e as Throwable
            logError(throwable)
        }

        fun logError(e: Throwable) {
            ClassroomLogger.e("playback clean cache error ", e)
        }
    }
}
