/*
 * Adapts a TTVideoEngine to the Player interface by turning the engine's listener callbacks into
 * Rx subjects that callers subscribe to. The init block sets engine options from server and
 * settings flags, then installs one listener that feeds the play, buffering, completion, ready,
 * prepare and error streams. A prepare call starts the engine and returns a CompletableSubject
 * that onPrepared completes or a failure errors. The preparing flag decides whether an engine
 * error fails that prepare or goes to the error stream. The player owns the last Surface it was
 * given and releases it when that surface is replaced and when the player is released.
 */
package com.edu.android.common.player

import android.content.Context
import android.view.Surface
import com.edu.android.common.config.ServerConfig
import com.edu.android.common.helper.RetrofitNetClient
import com.edu.android.settings.SettingsConfig
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TtVideoPlayer @Inject constructor(
    context: Context
) : Player {

    /**
     * Built from the application context, so the engine does not keep the passed Context itself.
     */
    private val engine = TTVideoEngine(context.applicationContext, 0)
    /**
     * Stays null until observeErrors creates it, so only errors that arrive after that first call,
     * outside preparation, reach a subscriber.
     */
    private var errorSubject: PublishSubject<RxPlayerException>? = null
    private val completionSubject = PublishSubject.create<Unit>()
    /**
     * Starts at false, so a new subscriber gets "not playing" at once, even before the engine
     * reports any state.
     */
    private val playState = BehaviorSubject.createDefault(false)
    /**
     * Has no default, so a subscriber sees nothing until the first load-state callback, then
     * always the latest value.
     */
    private val bufferingState = BehaviorSubject.create<Boolean>()
    private val bufferPercent = BehaviorSubject.create<Int>()
    /**
     * Emits true on every onPrepared, and only to subscribers present at that moment.
     */
    private val readySubject = PublishSubject.create<Boolean>()
    /**
     * Replaced on each new prepare and read from the listener callbacks to finish that
     * preparation.
     */
    private var prepareSubject: CompletableSubject? = null
    private var surface: Surface? = null
    private var preparing = false
    /**
     * Created on the first observePosition call and reused for every later call.
     */
    private lateinit var position: Observable<Int>

    init {
        // Engine options are set by their numeric keys
        engine.setIntOption(100, 0)
        engine.setIntOption(28, 2)
        // Online, option 312 is set to 1 only when the HTTPS setting is on; offline, it is forced
        // to 0, option 400 is set, and 674 is set on the TTVideoEngine class rather than on this
        // engine.
        if (ServerConfig.isServerOnline()){
            if (SettingsConfig.isVideoHttps()) {
                engine.setIntOption(312, 1)
            }
        } else {
            TTVideoEngine.setIntValue(674, 0)
            engine.setIntOption(312, 0)
            engine.setIntOption(400, 1)
        }
        if (SettingsConfig.isAntiHijacking()) {
            engine.setIntOption(313, 1)
        }
        if (SettingsConfig.isDashEnabled()) {
            engine.setIntOption(17, 1)
            engine.setIntOption(33, 1)
        }
        engine.setNetworkClient(RetrofitNetClient())
        engine.setListener(object : VideoEngineListener {
            override fun onPrepare(p0: TTVideoEngine?) {}
            // If no prepare is pending, prepareSubject is null and only readySubject fires;
            // completing a subject that has already finished has no effect.
            override fun onPrepared(p0: TTVideoEngine?) {
                prepareSubject?.onComplete()
                readySubject.onNext(true)
            }
            override fun onRenderStart(p0: TTVideoEngine?) {}
            override fun onPlaybackStateChanged(p0: TTVideoEngine?, state: Int) {
                // playback state 1 means playing
                playState.onNext(state == 1)
            }
            override fun onCompletion(p0: TTVideoEngine?) {
                completionSubject.onNext(Unit)
            }
            override fun onBufferingUpdate(p0: TTVideoEngine?, percent: Int) {
                bufferPercent.onNext(percent)
            }
            override fun onVideoSizeChanged(p0: TTVideoEngine?, p1: Int, p2: Int) {}
            override fun onVideoStatusException(status: Int) {
                // Fails the pending prepare even when preparing is false, and is never routed to
                // the error stream.
                prepareSubject?.onError(RxVideoStatusException(status))
            }
            override fun onError(t: Error?) {
                val error = RxPlayerException(t!!.code, t.internalCode)
                // An error during preparation fails the prepare Completable; after that, errors go
                // to the error stream.
                if (preparing) prepareSubject?.onError(error) else errorSubject?.onNext(error)
            }
            override fun onStreamChanged(p0: TTVideoEngine?, p1: Int) {}
            override fun onLoadStateChanged(p0: TTVideoEngine?, state: Int) {
                // load state 2 is reported while buffering
                bufferingState.onNext(state == 2)
            }
        })
    }

    override fun setVideoId(vId: String) = engine.run { setVideoID(vId) }

    override fun setDataSource(source: DataSource) = engine.run { setDataSource(source) }

    override fun setStartTime(startTime: Int) = engine.setStartTime(startTime)

    override fun prepare(): Completable {
        // A repeat call while preparing returns the same subject, so every caller shares one
        // outcome and the engine is not started twice.
        if (preparing) return prepareSubject as CompletableSubject
        preparing = true
        prepareSubject = CompletableSubject.create()
        // Starting playback is what makes the engine prepare; the result arrives through
        // onPrepared or onError.
        engine.play()
        // doFinally clears preparing once a subscriber of this wrapper sees it finish, fail, or be
        // disposed.
        return prepareSubject!!.doFinally { preparing = false }
    }

    override fun play() = engine.play()

    override fun pause() = engine.pause()

    override fun stop() = engine.stop()

    override fun release() {
        // Releases the engine asynchronously, then the surface this player owns.
        engine.releaseAsync()
        surface?.release()
    }

    override fun seekTo2(targetPosition: Int): Completable {
        // Nothing seeks until someone subscribes, and each subscription starts its own seek.
        return Completable.create { emitter ->
            engine.seekTo(targetPosition, SeekListener(emitter))
        }
    }

    override fun setSurface(newSurface: Surface) {
        // The new surface is attached before the old one is released, so the engine is never left
        // holding a released surface.
        engine.setSurface(newSurface)
        surface?.release()
        surface = newSurface
    }

    override fun setScalingMode(mode: ScalingMode) {
        // The enum is mapped onto option 4 as ASPECT_FIT to 0, FILL to 1 and ASPECT_FILL to 2.
        when (mode) {
            ScalingMode.ASPECT_FIT -> engine.setIntOption(4, 0)
            ScalingMode.ASPECT_FILL -> engine.setIntOption(4, 2)
            ScalingMode.FILL -> engine.setIntOption(4, 1)
        }
    }

    override fun observePosition(period: Long, unit: TimeUnit): Observable<Int> {
        // The first call fixes the period and unit: if it used 500 ms, a later call asking for 1 s
        // still gets the same 500 ms stream. On each tick, nothing is emitted while paused,
        // negative times are dropped, and repeats are dropped, so samples 1200, 1200, 1700 emit
        // 1200 and 1700.
        if (!::position.isInitialized) {
            position = Observable.interval(period, unit)
                .filter { isPlaying() }
                .map { engine.currentPlaybackTime }
                .filter(NonNegativePredicate.instance)
                .distinctUntilChanged()
        }
        return position
    }

    /**
     * Not part of Player, so callers need the concrete type to set resolutions.
     */
    fun setResolutionMap(resolutionMap: HashMap<String, Resolution>) {
        engine.setResolutionMap(resolutionMap)
    }

    fun setResolution(resolution: Resolution) {
        engine.configResolution(resolution)
    }

    override fun getDuration(): Int = engine.duration

    override fun observePlayState(): Observable<Boolean> {
        // Repeated engine states collapse into one emission, and a new subscriber first gets the
        // current value.
        return playState.distinctUntilChanged()
    }

    override fun observeErrors(): Observable<RxPlayerException> {
        // Created and cached on the first call; every later call returns the same subject.
        return errorSubject ?: PublishSubject.create<RxPlayerException>().also { errorSubject = it }
    }

    override fun getReadySubject(): PublishSubject<Boolean> = readySubject

    override fun observeCompletion(): Observable<Unit> = completionSubject

    override fun observeBufferingState(): Observable<Boolean> = bufferingState

    override fun observeBufferPercent(): Observable<Int> = bufferPercent

    /**
     * Queries the engine directly instead of reading playState, so it reflects the engine's
     * current state.
     */
    override fun isPlaying(): Boolean = engine.playbackState == 1

    override fun setVolume(left: Float, right: Float) = engine.setVolume(left, right)

    override fun setPlaybackParams(speedParam: PlaybackParams) = engine.setPlaybackParams(speedParam)

    /**
     * Accessors of the private fields, through which the compiled property references
     * (CurrentPositionReference, ErrorSubjectReference, OnErrorErrorSubjectReference,
     * SurfaceReleaseReference, SurfaceSetReference) read and write them.
     */
    @Suppress("UNCHECKED_CAST")
    companion object {
        fun getPosition(player: TtVideoPlayer): Observable<Int> = player.position
        // The cast is unchecked, so the caller must pass an Observable of Int; another element
        // type fails only when values are read.
        fun setPosition(player: TtVideoPlayer, value: Observable<*>?) { player.position = value as Observable<Int> }
        fun getErrorSubject(player: TtVideoPlayer): PublishSubject<RxPlayerException>? = player.errorSubject
        fun setErrorSubject(player: TtVideoPlayer, value: PublishSubject<*>?) { player.errorSubject = value as PublishSubject<RxPlayerException>? }
        fun getSurface(player: TtVideoPlayer): Surface? = player.surface
        fun setSurface(player: TtVideoPlayer, value: Surface?) { player.surface = value }
    }

    /**
     * A single shared instance, since the private constructor allows no others; it drops negative
     * playback times from the position stream.
     */
    private class NonNegativePredicate private constructor() : Predicate<Int> {

        override fun test(integer: Int): Boolean {
            return integer >= 0
        }

        companion object {
            val instance: NonNegativePredicate =
                NonNegativePredicate()
        }
    }
}
