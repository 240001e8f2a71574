/*
 * Wraps a Player as a PlayerController, adding audio-focus handling and RxJava wrappers around
 * preparation, seeking and playback events. play requests music-stream focus through
 * focusListener, which pauses or lowers the volume on loss and resumes or restores it on regain;
 * stop releases the player and abandons that same focus. prepare sets the data source and video
 * id, then turns the player's own prepare result into a Completable that fails after 18 seconds.
 * The completion and progress streams are built lazily once and shared, so concurrent subscribers
 * use one upstream subscription.
 */
package com.edu.android.daliketang.course.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.view.Surface
import com.bytedance.common.utility.Logger
import com.edu.android.common.player.Player
import com.edu.android.common.player.ScalingMode
import com.edu.android.common.rxjava.measureDuration
import com.edu.android.common.widget.VideoDataSource
import com.ss.ttm.player.PlaybackParams
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class CoursePlayer(
    private val context: Context,
    private val player: Player
) : PlayerController {
    /**
     * Applied once at construction, before any data source is set.
     */
    init {
        player.setScalingMode(ScalingMode.ASPECT_FIT)
    }

    /**
     * Lazy, so the system service is looked up only when play or stop first needs it.
     */
    private val audioManager: AudioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    // 处理音频焦点状态
    private val focusListener: AudioManager.OnAudioFocusChangeListener by lazy {
        // One instance is reused for requestAudioFocus and abandonAudioFocus, because AudioManager
        // matches the listener by identity when focus is abandoned.
        object : AudioManager.OnAudioFocusChangeListener {
            private var pausedByFocus: Boolean = false // 标识是否是音频焦点导致暂停的
            private var ducked: Boolean = false // 标识是否因为音频焦点原因降低音量
            override fun onAudioFocusChange(focusChange: Int) {
                when (focusChange) {
                    // 获得音频焦点状态
                    // AUDIOFOCUS_GAIN：长时间获取
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        // Playback resumes on regain only if a focus loss paused it; if it was
                        // already paused at the loss, the flag stays false and nothing restarts.
                        if (pausedByFocus) {
                            player.play()
                            pausedByFocus = false
                        }
                        if (ducked) {
                            player.setVolume(1.0F, 1.0F)
                        }
                    }
                    // 失去音频焦点状态，在获得音频焦点前，不会在进行操作
                    // AUDIOFOCUS_LOSS: 失去了Audio Focus，并将会持续很长的时间。
                    // AUDIOFOCUS_LOSS_TRANSIENT:  失去 Audio Focus，但是会很快再次获得。临时性的失去焦点
                    // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:  失去了Audio Focus，但是我们可以小声的播放。临时性的失去焦点，但是可以继续播放，就是要把音量降低了
                    AudioManager.AUDIOFOCUS_LOSS,
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        // When nothing is playing at the loss, no flag is set, so a later gain
                        // leaves the player as it is.
                        if (player.isPlaying()) {
                            player.pause()
                            pausedByFocus = true
                        }
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        if (player.isPlaying()) {
                            ducked = true
                            // Both channels drop to 0.3 of full volume; the gain branch restores
                            // them to 1.0.
                            player.setVolume(0.3f, 0.3f)
                        }
                    }
                }
            }
        }
    }

    /**
     * share() lets all subscribers use one upstream subscription, and hide() keeps callers from
     * reaching the player's own source type.
     */
    private val completedObservable: Observable<Unit> by lazy {
        player.observeCompletion()
            .hide()
            .share()
    }
    private val progressObservable: Observable<Int> by lazy {
        // Positions are requested at a 200 ms interval and delivered on the main thread.
        player.observePosition(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .hide()
            .share()
    }

    override fun prepare(vid: String): Completable {
        Logger.i("player prepare")
        // The body runs on each subscription, so subscribing twice sets the source and prepares
        // again.
        val completable = Completable.create { subscriber: CompletableEmitter ->
            player.setDataSource(VideoDataSource(vid))
            player.setVideoId(vid)
            player.prepare()
                .subscribe({
                    subscriber.onComplete()
                }, { throwable: Throwable -> subscriber.onError(throwable) })
        }
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext { throwable: Throwable -> Completable.error(Exception(throwable)) }
            .timeout(
                18L, TimeUnit.SECONDS,
                AndroidSchedulers.mainThread(), Completable.error(Exception())
            )
        // The elapsed time reported by measureDuration is only logged.
        return completable.measureDuration { duration: Long ->
            Logger.i("player prepare finish: $duration")
        }
    }

    override fun setSurface(surfaceTexture: SurfaceTexture) {
        player.setSurface(Surface(surfaceTexture))
    }

    override fun setStreamType(streamType: Int) {
        player.setStartTime(streamType)
    }

    override fun getCurrentPosition(): Int {
        return player.getDuration()
    }

    override fun getCompletion(): Observable<Unit> {
        return completedObservable
    }

    override fun play() {
        // Focus is requested on every play call, before playback starts.
        audioManager.requestAudioFocus(focusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        player.play()
    }

    override fun pause() {
        Logger.i("pause")
        player.pause()
    }

    override fun stop() {
        player.stop()
        player.release()
        // Focus is given up last, after the player is stopped and released.
        audioManager.abandonAudioFocus(focusListener)
    }

    override fun seekTo(offset: Int): Completable {
        // Errors are wrapped in a plain Exception, the same way prepare wraps them.
        return player.seekTo2(offset)
            .onErrorResumeNext { throwable: Throwable ->
                Completable.error(Exception(throwable))
            }
    }

    override fun getStateSubject(): PublishSubject<Boolean> {
        return player.getReadySubject()
    }

    override fun getProgress(): Observable<Int> {
        return progressObservable
    }

    override fun getPlayState(): Observable<Boolean> {
        return player.observePlayState()
            .doOnNext { playing: Boolean ->
                Logger.i("play state: $playing")
            }
    }

    override fun getErrors(): Observable<Exception> {
        return player.observeErrors().map { throwable -> throwable }
    }

    override fun getBufferState(): Observable<Boolean> {
        return player.observeBufferingState()
            .doOnNext { buffering: Boolean ->
                Logger.i("buffering: $buffering")
            }
    }

    override fun getBufferPercent(): Observable<Int> {
        return player.observeBufferPercent()
    }

    override fun setSpeed(speed: Float) {
        // A new PlaybackParams is built on each call, and only its speed is set.
        val params = PlaybackParams()
        params.setSpeed(speed)
        player.setPlaybackParams(params)
    }
}
