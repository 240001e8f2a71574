/*
 * Queues audio resources for background preloading through TTVideoEngine and reports audio
 * playback events to the monitoring service. initPreloader points the engine at a "ttpreloader"
 * cache folder and starts its data loader. The two Flowable extensions consume streams of either
 * (key, path) pairs or video ids on the IO scheduler, turning each item into a 10 MiB preload
 * task. Their stream errors go to an optional callback and then to reportError, which shares its
 * event layout with the first-load and seek reporters.
 */
@file:JvmName("AudioPreloader")

package com.edu.android.daliketang.audioplayer

import com.edu.android.common.widget.VideoApiListener
import com.edu.android.utils.ContextProvider
import com.edu.android.utils.StorageUtils
import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.applyCategory
import com.edu.android.utils.logging.applyExtra
import com.edu.android.utils.logging.applyMetric
import com.ss.ttvideoengine.PreloaderVidItem
import com.ss.ttvideoengine.PreloaderVidItemListener
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Any exception during setup is only printed, so callers get no signal that the cache directory or
 * data loader failed to start.
 */
fun initPreloader() {
    try {
        val preloadDir = File(
            StorageUtils.getStorageDir(
                ContextProvider.instance.getContext(),
                true
            ), "ttpreloader"
        )
        // The result of mkdirs is ignored, so an already existing folder passes silently.
        preloadDir.mkdirs()
        // option 0: directory used by the preloader cache
        TTVideoEngine.setStringValue(
            0,
            preloadDir.absolutePath
        )
        TTVideoEngine.startDataLoader(ContextProvider.instance.getContext())
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * Each pair is (task key, path), and the path is appended to cdnPrefix, e.g. prefix "cdn/" with
 * "a.mp3" gives "cdn/a.mp3"; with the default empty prefix the path is used as is.
 */
fun Flowable<Pair<String, String>>.preloadUrlAudioResources(
    cdnPrefix: String = "",
    function: ((e: Throwable) -> Unit)? = null
): Disposable {
    // Under RxJava semantics an upstream error ends the subscription, so items after a failure are
    // never queued.
    return this
        .observeOn(Schedulers.io()).subscribe(object :
            Consumer<Pair<String, String>> {
            override fun accept(pair: Pair<String, String>) {
                // The last argument is 1024 * 1024 * 10 = 10,485,760 bytes, a 10 MiB preload size
                // per task.
                TTVideoEngine.addTask(
                    pair.first,
                    "",
                    "$cdnPrefix${pair.second}",
                    1024 * 1024 * 10L
                )
            }

        }, object : Consumer<Throwable> {
            // The caller's callback runs before the error is reported as type 2 with resource
            // "url" and an empty owner.
            override fun accept(e: Throwable) {
                function?.invoke(e)
                reportError(2, "url", "", e)
            }
        })
}

/**
 * Each emitted string is a video id passed to VidPreloadConsumer; errors are reported as type 2
 * with resource "vid".
 */
fun Flowable<String>.preloadVidAudioResources(
    function: ((e: Throwable) -> Unit)?
): Disposable {
    return this
        .observeOn(Schedulers.io())
        .subscribe(VidPreloadConsumer, object : Consumer<Throwable?> {
            override fun accept(e: Throwable?) {
                function?.invoke(e!!)
                reportError(2, "vid", "", e)
            }
        })
}

object VidPreloadConsumer : Consumer<String> {

    override fun accept(t: String) {
        addPreloaderTask(t)
    }

    fun addPreloaderTask(vid: String) {
        // Uses an undefined resolution, the same 10 MiB size as the URL path, and false for the
        // last flag.
        val video = PreloaderVidItem(vid, Resolution.Undefine, 1024 * 1024 * 10L, false)
        // The shared VideoApiListener answers the preloader's API requests.
        video.mListener = VideoApiListener as PreloaderVidItemListener
        TTVideoEngine.addTask(video)
    }
}

/**
 * The message extra falls back to an empty string when no throwable is given, as in the other two
 * reporters.
 */
fun reportFirstLoad(resource: String, owner: String, duration: Long, e: Throwable? = null) {
    MonitorReporter.report(
        "audio_player",
        MonitorEvent.Builder.create("audio_first_load")
            .applyMetric(
                "audio_first_load_duration" to duration,
            )
            .applyExtra(
                "resource" to resource,
                "owner" to owner,
                "msg" to (e?.message ?: "")
            )
            .build()
    )
}

fun reportSeek(@AudioMonitorStatus status: Int, resource: String, owner: String, e: Throwable? = null) {
    MonitorReporter.report(
        "audio_player",
        MonitorEvent.Builder.create("audio_seek")
            .applyCategory("audio_seek" to status)
            .applyExtra(
                "resource" to resource,
                "owner" to owner,
                "msg" to (e?.message ?: "")
            )
            .build()
    )
}

fun reportError(@AudioMonitorErrorType errorType: Int, resource: String, owner: String, e: Throwable?) {
    MonitorReporter.report(
        "audio_player",
        MonitorEvent.Builder.create("audio_error")
            .applyCategory("audio_error" to errorType)
            .applyExtra(
                "resource" to resource,
                "owner" to owner,
                "msg" to (e?.message ?: "")
            )
            .build()
    )
}
