package com.edu.classroom.classvideo

import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.widget.VideoDataSource
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.player.PlayerApi
import com.edu.classroom.base.player.PlayerImpl
import com.edu.classroom.classvideo.api.VideoPlayerControl
import com.edu.classroom.videoreport.PlayReporter
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.TTVideoEngine
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Plays the class video that the room's state names, one video at a time, on a player of the video engine. The
 * player's results, errors and steps are handed on through the three subjects for the class video log; [loading]
 * is true from a video's load until its first frame or error.
 */
class VideoHelperImpl(private val playReporter: PlayReporter) : VideoPlayerControl {

    /** A video's play result: whether its first frame came, the error code if not, and the time it took (ms). */
    class PlayResult(val vid: String, val success: Boolean?, val code: Int?, val duration: Long?)

    class PlayError(val vid: String, val code: Int?)

    class PlayLog(val msg: String, val player: PlayerApi?)

    override val playing = MutableLiveData(false)

    override val loading = MutableLiveData(false)

    override val textureView = MutableLiveData<TextureView>()

    /** The current video's play position (ms), 0 with no video. */
    override val status: Int
        get() = player?.getCurrentPlaybackTime2() ?: 0

    private var player: PlayerImpl? = null
    private var vid: String? = null
    private var speed = 1f
    private val playerDisposables = CompositeDisposable()
    private val progressSubject = PublishSubject.create<PlayResult>()
    private val errorSubject = PublishSubject.create<PlayError>()
    private val logSubject = PublishSubject.create<PlayLog>()

    fun getProgressSubject(): Observable<PlayResult> = progressSubject

    fun getErrorSubject(): Observable<PlayError> = errorSubject

    fun getLogSubject(): Observable<PlayLog> = logSubject

    override fun play() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    override fun loadMedia(vid: String) {
        playerOf(vid).prepareAsync().subscribe({}, {})
        logSubject.onNext(PlayLog("classvideo_load", player))
    }

    override fun resumeMedia(vid: String) {
        playerOf(vid).play()
        logSubject.onNext(PlayLog("classvideo_resume", player))
    }

    /** Pauses the video, at the given position if there is one. */
    override fun pauseMedia(vid: String, progress: Int?) {
        val player = playerOf(vid)
        player.pause()
        progress?.let { player.seekTo(it) }
        logSubject.onNext(PlayLog("classvideo_pause", player))
    }

    /** Moves the video to the room's position. */
    override fun updateStatus(vid: String, status: Int) {
        playerOf(vid).seekTo(status)
        logSubject.onNext(PlayLog("classvideo_seek", player))
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
        playReporter.setSpeed(speed)
        player?.setPlaybackParams(PlaybackParams().setSpeed(speed))
    }

    override fun setSurface(surface: Surface) {
        player?.setSurface(surface)
    }

    override fun release() {
        val player = player ?: return
        logSubject.onNext(PlayLog("classvideo_release", player))
        playerDisposables.clear()
        player.release()
        this.player = null
        vid = null
        loading.postValue(false)
        textureView.postValue(null)
        playReporter.onPlayEnd()
    }

    /** The player of this video: the current one, or a new one when another video (or none) was playing. */
    private fun playerOf(vid: String): PlayerImpl {
        player?.takeIf { this.vid == vid }?.let { return it }
        release()
        val context = ClassroomConfig2.get().context
        val player = PlayerImpl(playReporter.getLogger(), TTVideoEngine(context, 0), playReporter.getSource())
        this.player = player
        this.vid = vid
        player.setVideoId(vid)
        player.setDataSource(VideoDataSource(vid))
        player.setPlaybackParams(PlaybackParams().setSpeed(speed))
        val loadStart = SystemClock.elapsedRealtime()
        loading.postValue(true)
        playReporter.onPrepare()
        playerDisposables.add(player.getRenderStartObservable().subscribe {
            val duration = SystemClock.elapsedRealtime() - loadStart
            loading.postValue(false)
            playReporter.reportFirstFrame(1, duration)
            progressSubject.onNext(PlayResult(vid, true, null, duration))
        })
        playerDisposables.add(player.getErrorObservable().subscribe {
            loading.postValue(false)
            playReporter.onPlayError()
            progressSubject.onNext(PlayResult(vid, false, it.what, SystemClock.elapsedRealtime() - loadStart))
            errorSubject.onNext(PlayError(vid, it.what))
        })
        textureView.postValue(TextureView(context).apply {
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                private var videoSurface: Surface? = null

                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    videoSurface?.release()
                    videoSurface = Surface(surface).also { player.setSurface(it) }
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    videoSurface?.release()
                    videoSurface = null
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        })
        return player
    }
}
