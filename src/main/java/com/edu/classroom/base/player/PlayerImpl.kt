/*
 * Wraps a video engine instance behind PlayerApi and turns its listener callbacks into RxJava
 * subjects that callers subscribe to for preparation, errors, completion, seeking, buffering,
 * playback state and first-frame events. The init block applies engine options from the core
 * settings and registers one listener whose callbacks feed those subjects. The control methods
 * (prepareAsync, play, pause, stop, seekTo) forward to the engine and update the preparing,
 * seeking, playState, startTime and expirationTime fields, which the callbacks also read and
 * reset. The usual order is: set a video id, source or URL, call prepareAsync, call play, and
 * finally call release, which also clears the collected disposables.
 */
package com.edu.classroom.base.player

import android.text.TextUtils
import android.view.Surface
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.ss.ttvideoengine.utils.TimeService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerImpl(
        val log: ClassroomLogger,
        val player: TTVideoEngine,
        private val tag: String
) : PlayerApi {

    /**
     * Kept so the previous surface can be released when setSurface replaces it, and again on
     * release.
     */
    private var surface: Surface? = null
    /**
     * Built lazily by getPositionObservable and then reused for every later call, whatever
     * interval and unit those calls pass.
     */
    internal lateinit var position: Observable<Int>
    /**
     * True from prepareAsync until preparation completes or fails. While it is set, repeated
     * prepare calls and seeks return the existing subjects instead of calling the engine.
     */
    private var preparing = false
    /**
     * Set on the caller's thread and cleared inside the engine's seek callback. While a seek is in
     * flight, it also suppresses position ticks.
     */
    @Volatile var seeking = false
    private var startTime: Long = 0 // record player start playing time
    /**
     * play sets this to the start time plus one hour, first-frame rendering adds the duration, and
     * completion and stop reset it to 0. Once the wall clock passes it, play applies vId to the
     * engine again.
     */
    private var expirationTime: Long = 0 // record player url's expiration time (ms)

    // 播放器的播放状态，播放有关
    // 0 未开始 1 播放中 2 暂停
    private var playState: Int = 0

    // 播放源异常
    private val errorSubject: PublishSubject<PlayerException> = PublishSubject.create()

    // 播放器初始化，预加载的结果
    private val preparedSubject: CompletableSubject = CompletableSubject.create()

    // 播放完毕
    private val completionSubject: PublishSubject<Boolean> = PublishSubject.create()

    // 播放器seek结果
    private val seekSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    // 默认为停止状态 (0)
    private val playbackStateSubject = BehaviorSubject.createDefault(0)

    // 缓存的状态
    private val bufferingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    // 缓存的百分比
    private val bufferPercentSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    // 跳转的结果
    private val seekResultSubject: BehaviorSubject<Pair<Boolean, Long>> = BehaviorSubject.create()

    // videoId
    private var vId: String = ""

    // 渲染第一帧
    private val renderStartSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Filled through addDisposable. disposeAll uses clear, so the container can still accept new
     * disposables afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Settings are read once, at construction. The HTTPS branch writes a value in both cases, so
     * the engine options are set explicitly either way.
     */
    init {
        val settings = CoreSettingsManager.getSettings()
        if (settings.ttPlayerSettings()?.videoHttpsEnable == true) {
            player.setIntOption(312, 1)
            TTVideoEngine.setIntValue(674, 1)
        } else {
            player.setIntOption(312, 0)
            TTVideoEngine.setIntValue(674, 0)
        }

        if (settings.ttPlayerSettings()?.ttPlayerAntiHijacking == true) {
            player.setIntOption(313, 1)
        }

        if (settings.ttPlayerSettings()?.dashEnable == true) {
            player.setIntOption(17, 1)
            player.setIntOption(33, 1)
        }
        TTVideoEngine.setTTDNSServerHost("dns-server.example")
        TTVideoEngine.configBoeSuffix("test-suffix.example")
        TimeService.setForceUseLocalTime(false,"clock.example")

        // Routes the engine's own log lines into the classroom logger at debug level.
        TTVideoEngineLog.setListener {
            log.d("TTVideoEngineLog $it")
        }
        player.setTag(tag)
        player.setListener(object : VideoEngineListener {
            override fun onPrepare(engine: TTVideoEngine?) {
                log.i("PlayerImpl-onPrepare:\t Started to prepare.")
            }

            override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {

            }

            override fun onPrepared(engine: TTVideoEngine?) {
                log.i("PlayerImpl-onPrepared:\t Prepare finish. Duration = ${player.duration} resoulation ${player.currentResolution}")
                // A CompletableSubject stays terminal once it completes or errors, so late
                // subscribers get the same result and a second prepare on this instance cannot
                // signal again.
                preparedSubject.onComplete()
                if (playState == 0) {
                }
            }

            override fun onRenderStart(engine: TTVideoEngine?) {
                log.i("PlayerImpl-onRenderStart:\t First frame come. player.duration ${player.duration}")
                // Example: play at time T sets T + 3,600,000 ms, and a 600,000 ms video then moves
                // the limit to T + 4,200,000 ms.
                expirationTime += player.duration
                log.i("PlayerImpl-onRenderStart:\t expirationTime $expirationTime")
                renderStartSubject.onNext(true)
            }

            override fun onVideoSizeChanged(engine: TTVideoEngine?, width: Int, height: Int) {

            }

            override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
                log.i("PlayerImpl-onPlaybackStateChanged:\t state = $playbackState")
                // A BehaviorSubject that starts at 0, so every new subscriber immediately receives
                // the latest engine state.
                playbackStateSubject.onNext(playbackState)
            }

            override fun onCompletion(engine: TTVideoEngine?) {
                log.i("PlayerImpl-onCompletion")
                startTime = 0
                expirationTime = 0
                completionSubject.onNext(true)
            }

            override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
                bufferPercentSubject.onNext(percent)
            }

            override fun onVideoStatusException(status: Int) {
                log.i("PlayerImpl-onVideoStatusException:\t $status")
                // A status exception fails the pending preparation through the same terminal
                // subject that onError uses.
                preparedSubject.onError(VideoStateException(status))
                preparing = false
            }

            // The prepared subject is failed only while a prepare is pending. A non-null error is
            // always pushed to errorSubject. A null error emits nothing but still clears
            // preparing.
            override fun onError(error: Error?) {
                log.e("PlayerImpl-Error:\t code = ${error?.code}, des = ${error?.description}")
                val e = error?.let { PlayerException(it.code, it.internalCode, error.description) }
                if (preparing) {
                    e?.let { preparedSubject.onError(e) }
                }
                e?.let { errorSubject.onNext(e) }
                preparing = false
            }

            override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
                // Only load state 2 maps to true; every other load state reports that the player
                // is not buffering.
                bufferingSubject.onNext(loadState == 2)
            }
        })

    }

    override fun setVideoId(vId: String) {
        this.vId = vId
        player.setVideoID(vId)
    }

    override fun setDataSource(source: DataSource) {
        player.setDataSource(source)
    }


    // 设置视频 url 用于播放
    override fun setDirectUrl(url: String, key: String) {
        // The key is passed to the engine together with the URL on its data-loader path.
        player.setDirectUrlUseDataLoader(url, key)
    }

    override fun setLastPosition(pos: Int) {
        log.i("PlayerImpl-set player last position: pos = $pos  vid : $vId")
        player.setStartTime(pos)
    }

    // 准备好视频数据，等待播放
    override fun prepareAsync(): Completable {
        log.i("PlayerImpl-prepareAsync preparing $preparing")
        // A prepare is already running, so the engine is not prepared twice and the caller shares
        // the pending result.
        if (preparing) {
            return preparedSubject
        }
        preparing = true
        player.prepare()
        // preparing is cleared here only when the returned Completable is subscribed and
        // completes; the error paths clear it in the listener.
        return preparedSubject.doOnComplete {
            preparing = false
        }
    }

    override fun play() {
        log.i("PlayerImpl-play")
        // A startTime of 0 marks the first play since construction, stop or completion. Only that
        // play starts the one-hour expiration window.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
            expirationTime += startTime + (60 * 60 * 1000)
            log.i("PlayerImpl-play startTime == 0")
        }
        log.i("PlayerImpl-play vid $vId")
        // Example: if play was first called at T, then a play at T + 3,600,001 ms with a non-empty
        // vId re-sets the video id before playing.
        if (System.currentTimeMillis() - expirationTime > 0 && !TextUtils.isEmpty(vId)) {
            player.setVideoID(vId)
            log.i("PlayerImpl-play Time expiration")
        }
        playState = 1
        player.play()
    }

    override fun pause() {
        log.i("PlayerImpl-pause")
        playState = 2
        player.pause()
    }

    override fun stop() {
        log.i("PlayerImpl-stop")
        playState = 0
        player.stop()
        startTime = 0
        expirationTime = 0
    }

    override fun release() {
        log.i("PlayerImpl-release")
        // releaseAsync is launched on the main dispatcher, so the engine release runs later, while
        // the surface release and subscription clearing below happen immediately.
        CoroutineScope(Dispatchers.Main).launch {
            player.releaseAsync()
        }
        surface?.release()
        disposeAll()
    }

    override fun getCurrentResolution2(): Resolution {
        return player.currentResolution
    }

    override fun getCompletionObservable(): Observable<Boolean> {
        return completionSubject
    }

    override fun seekTo(msec: Int): Observable<Boolean> {
        log.i("player seek to $msec vid: $vId  preparing: $preparing  isSeeking : $seeking")
        // While preparing, no seek is issued; the caller gets seekSubject, which replays the last
        // seek result.
        if (preparing) {
            return seekSubject
        }
        // If a seek is already in flight, the new target is dropped and the caller receives the
        // pending seek's result.
        if (!seeking) {
            seeking = true
            player.seekTo(msec) { success ->
                log.i("PlayerImpl-player seek '${if (success) "success" else "fail"}' msec $msec")
                // The result is published with its target position before seeking is cleared and
                // the boolean result is emitted.
                seekResultSubject.onNext(Pair(success, msec.toLong()))
                seeking = false
                seekSubject.onNext(success)
            }
        }
        return seekSubject
    }

    override fun getPlaybackStateObservable(): Observable<Int> {
        return playbackStateSubject
    }

    override fun setSurface(surface: Surface) {
        // The old surface is released before the engine switches, and the new surface is then
        // owned by this object.
        this.surface?.release()
        player.setSurface(surface)
        this.surface = surface
    }

    fun setScalingMode(mode: ScalingMode) {
        when (mode) {
            // Each scaling mode writes a different value to the same engine option.
            ScalingMode.ASPECT_FIT -> player.setIntOption(4, 0)
            ScalingMode.FILL -> player.setIntOption(4, 1)
            ScalingMode.ASPECT_FILL -> player.setIntOption(4, 2)
        }
    }

    override fun getPositionObservable(l: Long, unit: TimeUnit): Observable<Int> {
        return if (::position.isInitialized) {
            position
        } else {
            // Example: for a 500 ms interval, each tick reads the playback time on the main
            // thread. Ticks are skipped while the player is not playing or is seeking, negative
            // times are dropped, and repeated values are suppressed, so a paused player emits
            // nothing.
            val observable: Observable<Int> = Observable.interval(l, unit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { isPlaying() && !seeking }
                    .map { player.currentPlaybackTime }
                    .filter(NonNegativePredicate)
                    .distinctUntilChanged()
            position = observable
            observable
        }
    }

    override fun getCurrentPlaybackTime2(): Int {
        return player.currentPlaybackTime
    }

    fun configResolution(resolution: Resolution) {
        player.configResolution(resolution)
    }

    override fun setLooping(z: Boolean) {
        player.setIntOption(100, if (z) 1 else 0)
    }

    override fun getDuration2(): Int {
        return player.duration
    }

    override fun getPlaybackState(): Int {
        return player.playbackState
    }

    override fun getPreparedSubject(): CompletableSubject {
        return preparedSubject
    }

    override fun getSeekResultObservable(): Observable<Pair<Boolean, Long>> {
        return seekResultSubject
    }

    override fun setMute(z: Boolean) {
        player.setIsMute(z)
        log.i("PlayerImpl-mute: $z")
    }

    override fun getBufferingObservable(): Observable<Boolean> {
        return bufferingSubject
    }

    override fun getLoadState(): Int {
        return player.loadState
    }

    override fun getBufferPercentObservable(): Observable<Int> {
        return bufferPercentSubject
    }

    override fun getRenderStartObservable(): Observable<Boolean> {
        return renderStartSubject
    }

    // 1 表示播放中
    override fun isPlaying(): Boolean {
        // This engine state check also gates the position ticks in getPositionObservable.
        return player.playbackState == 1
    }

    override fun isDashSource(): Boolean {
        return player.isDashSource
    }

    override fun setPlaybackParams(params: PlaybackParams) {
        player.setPlaybackParams(params)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Disposes every collected subscription but leaves the subjects open.
     */
    fun disposeAll() {
        disposables.clear()
    }

    override fun getErrorObservable(): Observable<PlayerException> {
        playState = 3
        return errorSubject
    }

    override fun isStarted(): Boolean {
        return player.isStarted
    }

    /**
     * Filters out negative playback times that the engine may report before playback has a valid
     * position.
     */
    private object NonNegativePredicate : Predicate<Int> {
        override fun test(position: Int): Boolean {
            return position >= 0
        }
    }

}
