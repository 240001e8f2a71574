package com.edu.classroom.playback.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import com.edu.android.common.helper.RetrofitNetClient
import com.edu.android.common.widget.VideoDataSource
import com.edu.classroom.playback.exception.PlaybackException
import com.edu.classroom.playback.exception.PlayerException
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The older playback screen's Rx player over the video engine: the engine's clock as position (ms, read on the main
 * thread every 200 ms while it plays), the buffered position from the engine's buffering percent, and the engine's
 * errors (RxPlayerException, or RxVideoStatusException for a video that is not ready); its state as the screen's
 * PlaybackPlayer streams. The engine fetches the video's play info (its length among it) as it prepares.
 */
class RxPlayerImpl(context: Context) : PlaybackPlayer, VideoEngineListener {
    private val engine = TTVideoEngine(context, 0)

    var position: Observable<Long> = Observable.interval(200, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .filter { engine.playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING }
        .map { engine.currentPlaybackTime.toLong() }
        .distinctUntilChanged()
        .share()

    var bufferPosition: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    var errorObservable: PublishSubject<Throwable> = PublishSubject.create()

    var surface: Surface? = null

    private val buffering = BehaviorSubject.createDefault(false)
    private val playing = BehaviorSubject.createDefault(false)
    private val completed = PublishSubject.create<Any>()
    private var preparing: CompletableEmitter? = null

    init {
        engine.setListener(this)
    }

    /** Sets the video and the position (ms) it starts from when it plays. */
    fun setVideo(videoId: String, startPosition: Int) {
        engine.setVideoID(videoId)
        engine.setDataSource(VideoDataSource(videoId))
        engine.setNetworkClient(RetrofitNetClient())
        engine.setStartTime(startPosition)
    }

    /** Prepares the video set: completes once the engine is prepared (its duration known), fails with its error. */
    fun prepare(): Completable = Completable.create { preparing = it; engine.prepare() }

    fun play() {
        engine.play()
    }

    fun pause() {
        engine.pause()
    }

    /** Completes when the engine has moved to the position; fails when the engine refuses it. */
    fun seek(position: Int): Completable = Completable.create { emitter ->
        engine.seekTo(position) { success ->
            if (success) emitter.onComplete() else emitter.onError(IllegalArgumentException("cannot seek to $position"))
        }
    }

    fun setSpeed(speed: Float) {
        engine.setPlaybackParams(PlaybackParams().setSpeed(speed))
    }

    fun release() {
        engine.release()
        surface?.release()
        surface = null
    }

    override fun progress(): Observable<Int> = position.map { it.toInt() }

    override fun progressInt(): Observable<Int> = position.map { if (engine.duration > 0) (it * 100 / engine.duration).toInt() else 0 }

    override fun bufferedProgress(): Observable<Int> = bufferPosition.map { it.toInt() }

    override fun buffering(): Observable<Boolean> = buffering

    override fun isPlaying(): Observable<Boolean> = playing

    override fun onCompleted(): Observable<Any> = completed

    override fun error(): Observable<PlaybackException> = errorObservable.map { PlayerException(it) }

    override fun duration(): Int = engine.duration

    override fun isDash(): Boolean = engine.isDashSource

    override fun seekTo(position: Int) {
        engine.seekTo(position, null)
    }

    override fun start() {
        play()
    }

    override fun setMute(mute: Boolean) {
        engine.setIsMute(mute)
    }

    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        surface?.release()
        surface = Surface(surfaceTexture).also { engine.setSurface(it) }
    }

    override fun onBufferingUpdate(engine: TTVideoEngine, percent: Int) {
        bufferPosition.onNext(engine.duration.toLong() * percent / 100)
    }

    override fun onLoadStateChanged(engine: TTVideoEngine, loadState: Int) {
        buffering.onNext(loadState != TTVideoEngine.LOAD_STATE_PLAYABLE && loadState != TTVideoEngine.LOAD_STATE_ERROR)
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine, playbackState: Int) {
        playing.onNext(playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING)
    }

    override fun onCompletion(engine: TTVideoEngine) {
        completed.onNext(Unit)
    }

    override fun onError(error: Error) {
        val e = RxPlayerException(error.code, error.internalCode)
        preparing?.tryOnError(e)
        errorObservable.onNext(e)
    }

    override fun onVideoStatusException(status: Int) {
        errorObservable.onNext(RxVideoStatusException(status))
    }

    override fun onStreamChanged(engine: TTVideoEngine, type: Int) {}
    override fun onVideoSizeChanged(engine: TTVideoEngine, width: Int, height: Int) {}
    override fun onPrepare(engine: TTVideoEngine) {}
    override fun onPrepared(engine: TTVideoEngine) {
        preparing?.onComplete()
    }
    override fun onRenderStart(engine: TTVideoEngine) {}
}
