/*
 * Plays a recorded class made of a teacher video and, during the time windows listed in
 * linkMicList, a second link-mic video, each rendered into its own TextureView. play() creates the
 * views, records the start clocks and starts the teacher player at startPosition. Once the teacher
 * reports prepared, a timer recomputes the expected class position every second and passes it to
 * seekTeacher. seekTeacher re-seeks a player that has drifted too far and starts a new link-mic
 * player when the position enters a different entry's window. A Surface is attached by whichever
 * happens second: the texture becoming available or the player becoming prepared. Teacher stall
 * events become begin/end monitor reports, and release() runs on the owner's ON_DESTROY.
 */
package com.edu.classroom.teach.api.model

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.AppComponent
import com.edu.classroom.base.monitor.ClassroomMonitor
import com.edu.classroom.base.video.UrlDataSource
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.viewmodel.DisposableViewModel
import com.edu.classroom.classvideo.api.PlayerException
import com.edu.classroom.classvideo.api.VideoPlayer
import com.edu.classroom.classvideo.api.VideoPlayerImpl
import com.edu.classroom.rtc.api.entity.LinkMicEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AiPlayModel(
    private var context: Context,
    private val startPosition: Int,
    private val teacherVid: String,
    private var linkMicList: List<LinkMicEntity>?,
    private val monitor: ClassroomMonitor,
    private val traceId: String
) : DisposableViewModel(), LifecycleObserver {

    private val tag = "AiPlayModel"

    /**
     * Allowed drift in milliseconds before a seek is issued; a player at 10000 with an expected
     * 12500 has a gap of 2500, which is over 2000, so it is seeked.
     */
    private val seekThreshold = 2000

    var playbackListener: PlaybackListener? = null

    var errorListener: ErrorListener? = null

    /**
     * Built at construction, so its event subscriptions exist before play() gives it a data
     * source.
     */
    private var teacherPlayer = createTeacherPlayer()
    private var linkMicPlayer: VideoPlayer? = null

    private var teacherView: TextureView? = null
    private var linkMicView: TextureView? = null

    /**
     * Kept so that a player prepared after its texture became available can still be handed a
     * Surface.
     */
    private var teacherSurface: SurfaceTexture? = null
    private var linkMicSurface: SurfaceTexture? = null

    /**
     * Wall-clock time of the teacher start, used only to log how long preparing took.
     */
    private var startWallTime = 0L

    /**
     * Monotonic reading taken in play(); progress is now minus this plus startPosition, so 5000 ms
     * after a start at 60000 the expected position is 65000.
     */
    private var startElapsed = 0L
    private var progress = 0L

    /**
     * Entry whose window held the last checked position, or null when none did; seekTeacher
     * compares it with the new match to detect a change.
     */
    private var currentLinkMic: LinkMicEntity? = null

    private var stallStartTime: Long = 0

    /**
     * Mirrors the last reported stall state, so reportStall only reports transitions.
     */
    private var stalled = false

    interface PlaybackListener {
        fun onTeacherViewReady(view: TextureView?)
        fun onLinkMicViewReady(entity: LinkMicEntity, view: TextureView?)
    }

    interface ErrorListener {
        fun onTeacherError(error: PlayerException)
        fun onLinkMicError(entity: LinkMicEntity?, error: PlayerException)
    }

    /**
     * Requires a non-empty teacherVid; the views are created first so that their listeners are in
     * place before either player can prepare.
     */
    fun play() {
        if (teacherVid.isEmpty()) {
            ClassroomLogger.error(tag, java.lang.Exception("teacher vid is empty, can't start"));
            return
        }
        createTextureViews()
        startElapsed = SystemClock.elapsedRealtime()
        progress = startPosition.toLong()
        teacherPlayer.run {
            startWallTime = System.currentTimeMillis()
            setStartPosition(startPosition)
            setDataSource(UrlDataSource(teacherVid))
            start()
        }
        // Starts a link-mic player at once if startPosition already lies inside a window, instead
        // of waiting for the first timer tick.
        updateLinkMic(startPosition)
    }

    private fun createTextureViews() {
        teacherView = TextureView(context)
        teacherView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

            override fun onSurfaceTextureAvailable(
                p0: SurfaceTexture?,
                p1: Int,
                p2: Int
            ) {
                Logger.d(tag, "teacher onSurfaceTextureAvailable $p1, $p2")
                teacherSurface = p0
                // The prepared handler may already have attached a surface if preparing finished
                // before the texture was available.
                if (teacherPlayer?.hasSurface() != true) {
                    teacherPlayer.setSurface(Surface(teacherSurface))
                }
            }

            override fun onSurfaceTextureSizeChanged(
                p0: SurfaceTexture?,
                p1: Int,
                p2: Int
            ) {
            }

            override fun onSurfaceTextureUpdated(p0: SurfaceTexture?) {
            }

            override fun onSurfaceTextureDestroyed(p0: SurfaceTexture?): Boolean {
                return true
            }
        }

        linkMicView = TextureView(context)
        linkMicView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

            override fun onSurfaceTextureAvailable(
                p0: SurfaceTexture?,
                p1: Int,
                p2: Int
            ) {
                linkMicSurface = p0
                // With no active entry, no surface is attached here; the link-mic prepared handler
                // attaches linkMicSurface later.
                if (currentLinkMic != null)
                    linkMicPlayer?.setSurface(Surface(linkMicSurface))
            }

            override fun onSurfaceTextureSizeChanged(
                p0: SurfaceTexture?,
                p1: Int,
                p2: Int
            ) {
            }

            override fun onSurfaceTextureUpdated(p0: SurfaceTexture?) {
            }

            override fun onSurfaceTextureDestroyed(p0: SurfaceTexture?): Boolean {
                return true
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        teacherPlayer?.release()
        linkMicPlayer?.release()
        onCleared()
        teacherView = null
        linkMicView = null
    }

    private fun createTeacherPlayer(): VideoPlayer {
        Logger.d(tag, "new teacher player")
        val player = VideoPlayerImpl(AppComponent.AppContextProvider.getInstance()
                .getAppContext())
        player.errorEvents().c(Consumer<PlayerException> { e ->
            Logger.d(tag, "play error ${e.error} --> ${e.message}")
            errorListener?.onTeacherError(e)
        })
        player.preparedEvents().a(Consumer<Boolean> {
            Logger.d(tag, "prepared state $it")
            if (it) {
                // Measured from startWallTime, which play() sets just before starting the teacher.
                val cost = System.currentTimeMillis() - startWallTime
                ClassroomLogger.info("$tag teacher play cost $cost")
                playbackListener?.onTeacherViewReady(teacherView)

                // Covers the case where the texture became available before the player had a
                // surface.
                if (player.hasSurface() != true) {
                    if (teacherSurface != null)
                        player.setSurface(Surface(teacherSurface))
                }
                // Every second, derive the expected class progress and keep the players in sync with it.
                disposables.a(
                    Flowable
                        .interval(1000, 1000, TimeUnit.MILLISECONDS)
                        .g().a(AndroidSchedulers.mainThread())
                        .a(Consumer<Long> {
                            progress = SystemClock.elapsedRealtime() - startElapsed + startPosition
                            Logger.d(
                                tag,
                                "teacher current position ${teacherPlayer.currentPosition()},progress=$progress" + "gap=${abs(teacherPlayer.currentPosition() - progress)}"
                            )
                            seekTeacher(progress.toInt())
                        })
                )
            }
        }, Consumer<Throwable> {
            Logger.e(tag, "prepared state error $it")
            ClassroomLogger.error(tag, java.lang.Exception("teacher prepared state error ", it));
        })
        // A stall beginning while not already stalled records its start time; reportStall then
        // decides whether anything is reported.
        player.stallEvents().c(Consumer<Boolean> {
            if (it && !stalled) {
                stallStartTime = SystemClock.elapsedRealtime()
            }
            reportStall(it)
        })
        return player
    }

    /**
     * Re-seeks the teacher when it drifts, then looks up the entry for this position: a new entry
     * gets a fresh player, and the same entry gets a drift check in link-mic local time.
     */
    private fun seekTeacher(progress: Int) {
        if (abs(teacherPlayer.currentPosition() - progress) > seekThreshold) {
            teacherPlayer.seek(progress).a(object : Action {
                override fun run() {
                    Logger.d(tag, "teacher video seek success")
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Logger.d(tag, "teacher video seek failed ${e.toString()}")
                }
            })
        }
        val current = currentLinkMic
        // Takes the first entry whose open window contains progress, or null when the position
        // lies outside every window or the list is null.
        currentLinkMic = linkMicList?.find { isWithin(progress, it) }
        currentLinkMic?.let {
            // A different entry, including one reached after a gap with no entry, restarts the
            // link-mic player; the same entry is only checked for drift once its player is ready.
            if (current != it) {
                startLinkMic(progress, it)
            } else linkMicPlayer?.let { linkMicPlayer ->
                if (linkMicPlayer.isReady()) {
                    // Converts the player's local position to class time; an entry starting at
                    // 30000 with its player at 4000 gives 34000.
                    val linkMicProgress = it.startTime() + linkMicPlayer.currentPosition()
                    val expect = progress.toLong()
                    if (abs(linkMicProgress - expect) > seekThreshold) {
                        Logger.d(tag, "linkMic seek ${it.url()}")
                        // The seek target is local to the entry: an expected 40000 minus a start
                        // of 30000 gives 10000.
                        linkMicPlayer.seek((expect - it.startTime()).toInt())
                            .a(object : Action {
                                override fun run() {
                                    Logger.d(tag, "link mic seek success")
                                }
                            }, object : Consumer<Throwable> {
                                override fun accept(e: Throwable) {
                                    Logger.d(tag, "link mic seek failed $e")
                                }
                            })
                    }
                }
            }
        }
    }

    private fun createLinkMicPlayer(): VideoPlayer {
        Logger.d(tag, "new linkMic player")
        val player = VideoPlayerImpl(AppComponent.AppContextProvider.getInstance()
                .getAppContext())
        player.errorEvents().c(Consumer<PlayerException> { e ->
            Logger.d(tag, "play error ${e.error} --> ${e.message}")
            // Reports the entry current at the time of the error, which may be null.
            errorListener?.onLinkMicError(currentLinkMic, e)
        })
        player.preparedEvents().a(Consumer<Boolean> {
            Logger.d(tag, "LinkMic prepared state $it")
            if (it) {
                currentLinkMic?.let {
                    // Only an entry whose state() is 2 and whose mode() is 0 is passed to the
                    // listener and given a surface.
                    if (it.state() == 2 && it.mode() == 0) {
                        playbackListener?.onLinkMicViewReady(it, linkMicView)
                        if (!player.hasSurface() && linkMicSurface != null) {
                            player.setSurface(Surface(linkMicSurface))
                        }
                    }
                }
            }
        }, Consumer<Throwable> {
            Logger.e(tag, "prepared state error $it")
            ClassroomLogger.error(tag, java.lang.Exception("LinkMic prepare failed", it));
        }, Action { })
        return player
    }

    /**
     * Every entry containing pos starts a player, and each start releases the one before, so with
     * overlapping windows the last matching entry wins and becomes currentLinkMic.
     */
    private fun updateLinkMic(pos: Int) {
        linkMicList?.forEach {
            if (isWithin(pos, it)) {
                currentLinkMic = it
                startLinkMic(pos, it)
            }
        }
    }

    private fun isWithin(pos: Int, linkMic: LinkMicEntity?): Boolean {
        if (linkMic == null) return false
        // Both bounds are exclusive; with a start of 30000 and a duration of 10000, position 30000
        // is outside, 35000 is inside and 40000 is outside.
        return linkMic.startTime() < pos && pos < linkMic.startTime() + linkMic.duration()
    }

    /**
     * Releases any previous link-mic player and starts a new one at the offset into the entry;
     * class position 35000 in an entry starting at 30000 starts playback at 5000.
     */
    private fun startLinkMic(position: Int, current: LinkMicEntity) {
        linkMicPlayer?.release()
        linkMicPlayer = createLinkMicPlayer()
        linkMicPlayer?.let {
            it.setStartPosition(position - current.startTime().toInt())
            it.setDataSource(UrlDataSource(current.url()))
            it.start()
        }
    }

    /**
     * Sends a report only when the state flips: a begin report records the start time, and an end
     * report adds the elapsed stall time in milliseconds to the extras.
     */
    private fun reportStall(flag: Boolean) {
        if (stalled == flag) return
        val extraJson = JSONObject()
        try {
            extraJson.put("trace_id", traceId)
            extraJson.put("scene", "ai_class")
            if (flag) {
                stallStartTime = SystemClock.elapsedRealtime()
            } else {
                extraJson.put(
                    "ai_class_stall_duration",
                    SystemClock.elapsedRealtime() - stallStartTime
                )
            }
            stalled = flag
        } catch (e: Exception) {

        }
        // Any failure while building either JSON object is swallowed, and the report is still sent
        // with whatever fields were set.
        val metricJson = JSONObject()
        try {
            metricJson.put("state", if (flag) 1 else 0)
        } catch (e: Exception) {
        }
        monitor.report(
            "classroom",
            if (flag) "ai_stall_begin" else "ai_stall_end",
            null,
            null,
            extraJson,
            metricJson
        )
    }
}
