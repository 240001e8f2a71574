/*
 * Drives a lesson playback screen. It positions the player at the start time, turns the player's
 * streams into LiveData for the UI, and runs the load through startInit, which logs and monitors
 * success or failure. The player subscriptions made in init go into the shared disposables. The
 * floating controls hide themselves after 4 s without a touch: showOrHideFloatingViews rebuilds
 * that timer, and seek-bar drags reset it. A seeking flag, set between start and stop tracking,
 * keeps player progress from overwriting the slider and time text during a drag. Playback speed
 * cycles through a fixed list, and resetSpeed/restoreSpeed save and bring back one index.
 */
package com.edu.classroom.teach.playback.viewmodel

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.article.common.monitor.stack.ExceptionReporter
import com.bytedance.common.utility.Logger
import com.bytedance.framwork.core.monitor.MonitorUtils
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.applog.EventLogger
import com.edu.classroom.base.rx.DisposableUtils
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.classgame.preload.GamePreloader
import com.edu.classroom.playback.PlaybackController
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.exception.PlaybackException
import com.edu.classroom.playback.exception.PlaybackOtherException
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.model.TagData
import com.edu.classroom.playback.player.PlaybackPlayer
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.base.utils.TimeFormatter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlin.Pair
import org.json.JSONObject

/**
 * Registers itself as its own PlaybackListener in init, so onPlaybackLoaded publishes the loaded
 * Playback. Calls not defined here, such as prepare, seekTo, play, setSpeed and release, come from
 * the delegated controller.
 */
@SuppressLint("CheckResult")
class PlaybackViewModel @Inject constructor(
    @Named private val keshiId: String,
    @Named private val startTimeMs: Long,
    private val player: PlaybackPlayer,
    private val playbackController: PlaybackController
) : DisposableViewModel(), PlaybackListener, PlaybackController by playbackController {

    /**
     * Only the arrival of an item matters, not its value. Each onNext restarts the 4 s hide
     * timeout built in showOrHideFloatingViews.
     */
    private val floatingViewsTouchPublisher = PublishSubject.create<Any>()
    /**
     * Holds the current auto-hide subscription. It is lateinit, so every use checks isInitialized
     * first.
     */
    private lateinit var floatingViewsDisposable: Disposable

    private val _floatingVisibility = MutableLiveData<Int>()
    val floatingVisibility: LiveData<Int> = _floatingVisibility

    /**
     * Hides the floating views when they are visible, otherwise shows them again.
     */
    fun hideFloatingViews() {
        // When the views are not visible (including the null state before any value is set), this
        // shows them with the default auto-hide timer instead. The method therefore acts as a
        // toggle.
        if (_floatingVisibility.value != View.VISIBLE) {
            showOrHideFloatingViews()
            return
        }
        _floatingVisibility.value = View.INVISIBLE
        // Dropping the pending timeout means no timer is left running once the views are hidden by
        // hand.
        if (::floatingViewsDisposable.isInitialized && !floatingViewsDisposable.isDisposed) {
            floatingViewsDisposable.dispose()
        }
    }

    private val _durationText = MutableLiveData<String>()
    val durationText: LiveData<String> = _durationText

    private val _duration = MutableLiveData<Int>()
    val duration: LiveData<Int> = _duration

    private val _sliderPosition = MutableLiveData<Int>()
    val sliderPosition: LiveData<Int> = _sliderPosition

    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> = _progress

    private val _progressText = MutableLiveData<String>()
    val progressText: LiveData<String> = _progressText

    private val _startTime = MutableLiveData<Long>()
    val startTime: LiveData<Long> = _startTime

    private val _playing = MutableLiveData<Boolean>()
    val playing: LiveData<Boolean> = _playing

    private val _playback = MutableLiveData<Playback>()
    val playback: LiveData<Playback> = _playback

    /** The room of the loaded playback, empty before it is loaded. */
    val roomId: String
        get() = _playback.value?.roomId.orEmpty()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _tags = MutableLiveData<List<TagData>>()
    val tags: LiveData<List<TagData>> = _tags

    private val _seekbarVisibility = MutableLiveData<Int>()
    val seekbarVisibility: LiveData<Int> = _seekbarVisibility

    private val _seekProgress = MutableLiveData<Int>()
    val seekProgress: LiveData<Int> = _seekProgress
    /**
     * Receives raw drag positions. Init throttles them into seekTipPair and progressText.
     */
    private val seekProgressSubject = PublishSubject.create<Int>()

    private val _seekTipPair = MutableLiveData<Pair<String, String>>()
    val seekTipPair: LiveData<Pair<String, String>> = _seekTipPair

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error

    private val _buffering = MutableLiveData<Boolean>()
    val buffering: LiveData<Boolean> = _buffering

    /** The buffered position in ms, which the seek bar shows as its secondary progress. */
    private val _secondaryProgress = MutableLiveData<Int>()
    fun secondaryProgress(): LiveData<Int> = _secondaryProgress

    /** Whether the loaded playback's video is a DASH source. */
    private val _isDash = MutableLiveData<Boolean>()
    fun isDash(): LiveData<Boolean> = _isDash

    private val _playbackReady = MutableLiveData<Boolean>()
    val playbackReady: LiveData<Boolean> = _playbackReady

    private val _canSeek = MutableLiveData<Boolean>()
    val canSeek: LiveData<Boolean> = _canSeek

    private val _speedIndex = MutableLiveData<Int>()
    val speedIndex: LiveData<Int> = _speedIndex

    private val _showEnterTip = MutableLiveData<Boolean>()
    val showEnterTip: LiveData<Boolean> = _showEnterTip

    /**
     * True only between handleSeekbarStartTrackingTouch and handleSeekbarStopTrackingTouch.
     */
    private var seeking = false

    /**
     * Index 0 is normal speed, which resetSpeed returns to. The list order is the cycle order: 1 →
     * 1.25 → 1.5 → 2 → 0.8 → 1.
     */
    private val speeds = listOf(1f, 1.25f, 1.5f, 2f, 0.8f)

    private var currentSpeedIndex = 0
    /**
     * Holds only one saved level. resetSpeed overwrites it and restoreSpeed reads it back.
     */
    private var lastSpeedIndex = 0

    var bankeId: String? = null

    /**
     * Set by startPlay. If the user has started playing before startInit succeeds, the enter tip
     * is never shown.
     */
    private var userInteracted = false
    /**
     * Null until startInit runs. The error subscription in init and reportResumeCost pass it as it
     * is at that moment.
     */
    private var logParams: JSONObject? = null
    /**
     * When positive, replaces the measured time in the playback_init event. The monitorDuration
     * call still reports the measured time.
     */
    var enterDuration = 0L

    init {
        // Stays true until startInit succeeds.
        _loading.value = true
        // Registering before prepare runs lets onPlaybackLoaded receive the Playback.
        addListener(this)
        // The player takes an Int position, so the Long start time is narrowed here, before
        // startInit prepares the source.
        player.seekTo(startTimeMs.toInt())

        player.error().apply {
            DisposableUtils.subscribe(this, disposables) {
                // On error, the controls become visible and the auto-hide timer is dropped, so
                // they stay shown.
                showOrHideFloatingViews(false)
                MonitorUtils.monitorStatus("playback_state", it.errorCode, logParams)
                ExceptionReporter.reportException(it, "playback error")
            }
        }

        // Skipped while dragging so the slider thumb does not jump away from the finger.
        player.progress().filter { !seeking }.apply {
            DisposableUtils.subscribe(this, disposables) {
                _sliderPosition.value = it
            }
        }

        // Sampled once a second. Adding 500 ms, capped at the duration, moves the text forward: at
        // 9 600 of 10 000 ms it formats min(10 100, 10 000) = 10 000. distinctUntilChanged skips
        // repeated text. The sampling runs on a background scheduler, so results are moved back to
        // the main thread.
        player.progress().sample(1, TimeUnit.SECONDS).map { minOf(it + 500, player.duration()) }.filter { !seeking }.map { TimeFormatter.formatDuration(it.toLong()) }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).apply {
            DisposableUtils.subscribe(this, disposables) {
                _progressText.value = it
            }
        }

        player.progressInt().apply {
            DisposableUtils.subscribe(this, disposables) {
                _progress.value = it
            }
        }

        // Switched to the main thread because the value is set with setValue.
        player.bufferedProgress().observeOn(AndroidSchedulers.mainThread()).apply {
            DisposableUtils.subscribe(this, disposables) {
                _secondaryProgress.value = it
            }
        }

        player.buffering().apply {
            DisposableUtils.subscribe(this, disposables) {
                _buffering.value = it
            }
        }

        player.isPlaying().apply {
            DisposableUtils.subscribe(this, disposables) {
                // Each time playback starts, the controls are shown with a fresh auto-hide timer.
                _playing.value = it
                if (it) {
                    showOrHideFloatingViews(true)
                }
            }
        }

        player.onCompleted().apply {
            DisposableUtils.subscribe(this, disposables) {
                // At the end of playback the controls stay visible with no timer.
                showOrHideFloatingViews(false)
            }
        }

        // Throttles drag updates to one per 200 ms. sample() emits off the main thread, hence
        // postValue below. Until a successful startInit sets durationText, the total is shown
        // as empty.
        seekProgressSubject.sample(200, TimeUnit.MILLISECONDS)
            .distinctUntilChanged().map { TimeFormatter.formatDuration(it.toLong()) }
            .map { it to durationText.value.orEmpty() }.apply {
                DisposableUtils.subscribe(this, disposables) {
                    _seekTipPair.postValue(it)
                    _progressText.postValue(it.first)
                }
            }
    }

    /**
     * _bankeId is used only for the delayed game preload. The bankeId field is set from the loaded
     * roomId. The playback id is the current millis, prefixed with "uid_" when a user id exists.
     */
    fun startInit(_bankeId: String) {
        val uid = AppComponent.Component.getAccountService().userId()
        var playbackId: String
        playbackId = System.currentTimeMillis().toString()
        logParams = JSONObject().put("keshi_id", keshiId)
        if (!TextUtils.isEmpty(uid)) {
            playbackId = "${uid}_${playbackId}"
            logParams!!.put("userId", uid)
        }
        logParams!!.put("playback_id", playbackId)

        // In the first block, st carries roomId and entered, and et is the measured time that is
        // logged as the enter duration. The next lambda handles success and the last handles
        // failure, matching the argument order used by the other subscribe calls in this class.
        DisposableUtils.subscribe(DisposableUtils.doOnSuccessWithDuration(prepare(startTimeMs)) { st, et ->
            logParams!!.put("room_id", st.roomId)
            bankeId = st.roomId
            val duration = if (enterDuration > 0) enterDuration else et
            val durationJson = JSONObject()
            // The entered flag picks the key: a return visit logs playback_enter_duration, a first
            // visit logs playback_first_enter_duration.
            if (st.entered) {
                durationJson.put("playback_enter_duration", duration)
            } else {
                durationJson.put("playback_first_enter_duration", duration)
            }
            EventLogger.onEvent("playback", "playback_init", null, durationJson, null, logParams)
            MonitorUtils.monitorDuration("playback_enter_duration", JSONObject().put(if (st.entered) "duration" else "first_duration", et), logParams)
            PlaybackLogger.i("playback init success: $et, first = ${!st.entered}")
        }, disposables, {
            // The duration is read from the player only after prepare succeeds. Until then
            // durationText is empty.
            _durationText.value = TimeFormatter.formatDuration(player.duration().toLong())
            _duration.value = player.duration()
            // The tip is shown only if the user has not already pressed play.
            if (!userInteracted) {
                _showEnterTip.value = true
            }
            _loading.value = false
            _tags.value = it.tagList
            _startTime.value = it.startTime
            logParams!!.put("room_id", it.roomId)
            EventLogger.onEvent("playback", "playback_init_result", JSONObject().put("playback_init_state", 0), null, null, logParams)
            MonitorUtils.monitorStatus("playback_state", 0, logParams)
            _isDash.value = player.isDash()
            _playbackReady.value = true
            _canSeek.value = it.canSeek
            // Preload the class games a few seconds after the playback is ready
            DisposableUtils.subscribe(Single.just(0).delay(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread()), disposables, { _ ->
                GamePreloader.preload(_bankeId, it.games, true).subscribe({}, {
                    Logger.e("playbackViewModel", "game Preload error")
                })
            }, {})
        }, {
            _error.value = it
            // Other throwables are wrapped so an errorCode is always available for the event.
            val exception = it as? PlaybackException ?: PlaybackOtherException(it)
            PlaybackLogger.e("playback init failed", exception)
            EventLogger.onEvent(
                "playback", "playback_init_result",
                JSONObject().put("playback_init_state", exception.errorCode), null, null,
                JSONObject().put("cause", it.toString()).put("keshi_id", keshiId).put("userId", uid)
                    .put("playback_id", playbackId)
            )
            ExceptionReporter.reportException(it, "playback init failed")
            // False, rather than null, marks a failed load. The seek handlers test only for
            // non-null.
            _playbackReady.value = false
        })
    }

    /**
     * Always makes the views visible. show picks whether the 4 s auto-hide timer runs (true) or is
     * dropped so they stay shown (false).
     */
    fun showOrHideFloatingViews(show: Boolean = true) {
        _floatingVisibility.value = View.VISIBLE
        if (show) {
            // Hide the floating views after 4 seconds without any touch
            if (::floatingViewsDisposable.isInitialized) {
                floatingViewsDisposable.dispose()
            }
            // timeout errors if no touch arrives within 4000 ms. The error handler hides the
            // views, and the subscription then ends until the next call.
            floatingViewsDisposable = floatingViewsTouchPublisher.timeout(4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { _floatingVisibility.value = View.INVISIBLE })
        } else if (::floatingViewsDisposable.isInitialized) {
            floatingViewsDisposable.dispose()
        }
    }

    fun handleSeekbarStartTrackingTouch() {
        // Setting seeking blocks slider and progress-text updates from the player until the drag
        // stops.
        _seekbarVisibility.value = View.VISIBLE
        seeking = true
    }

    fun handleSeekbarStopTrackingTouch(progress: Int) {
        _seekbarVisibility.value = View.GONE
        // A seek is issued only once startInit has finished, whether it succeeded or failed.
        // seeking is cleared right away, not when the asynchronous seek completes.
        if (_playbackReady.value != null) {
            DisposableUtils.subscribe(seekTo(progress), disposables, {}, {
                PlaybackLogger.e("seek error: $it")
            })
        }
        seeking = false
    }

    fun handleSeekbarProgressChanged(progress: Int) {
        // Each drag step counts as a touch and restarts the hide timer.
        floatingViewsTouchPublisher.onNext(Any())
        _seekProgress.value = progress
        seekProgressSubject.onNext(progress)
    }

    /** The time a playback resumed at a kept position took to show, reported as the init's enter time is. */
    fun reportResumeCost(cost: Long) {
        // Uses whatever logParams holds at this moment, which is null before startInit.
        MonitorUtils.monitorDuration("playback_resume_cost", JSONObject().put("duration", cost), logParams)
    }

    fun setMute(mute: Boolean) {
        player.setMute(mute)
    }

    fun seekToCurrentQuizEnd() {
        // The seek runs on io. Playback restarts only after it completes, and on the main thread.
        DisposableUtils.subscribe(seekToFirstInactiveQuizEnd().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                player.start()
            }, disposables, {}, {
            PlaybackLogger.e("playbackViewModel seekToCurrentQuizEnd error: $it")
        })
    }

    fun findLeastInactiveStatusMessage() {
        // Failures are only logged.
        DisposableUtils.subscribe(getLeastInactiveStatusMessage().subscribeOn(Schedulers.io()), disposables, {}, {
            PlaybackLogger.e("playbackViewModel findLeastInactiveStatusMessage error: $it")
        })
    }

    fun startPlay() {
        // Marking the interaction first suppresses the enter tip if init has not finished yet.
        userInteracted = true
        play()
    }

    fun startPlayAtProgress(progress: Int?) {
        // Only seeks; it does not call play. A null progress, or a load that has not finished,
        // does nothing.
        if (_playbackReady.value != null && progress != null) {
            DisposableUtils.subscribe(seekTo(progress), disposables, {}, {
                PlaybackLogger.e("seek error: $it")
            })
        }
    }

    override fun onPlaybackLoaded(playback: Playback): Completable {
        // Deferred until the Completable is subscribed. postValue is used because that may happen
        // off the main thread.
        return Completable.fromAction { _playback.postValue(playback) }
    }

    public override fun onCleared() {
        super.onCleared()
        // The auto-hide timer is disposed before release() is called.
        if (::floatingViewsDisposable.isInitialized && !floatingViewsDisposable.isDisposed) {
            floatingViewsDisposable.dispose()
        }
        release()
    }

    fun switchSpeed() {
        // Wraps around: from index 4 (0.8x) it goes to 5, which resets to 0 (1x).
        currentSpeedIndex++
        if (currentSpeedIndex >= speeds.size) {
            currentSpeedIndex = 0
        }
        _speedIndex.value = currentSpeedIndex
        setSpeed(speeds[currentSpeedIndex])
        val params = mutableMapOf<String, Any>()
        params["lesson_id"] = keshiId
        params["speed"] = speeds[currentSpeedIndex]
        // Reports the lesson id with the newly chosen speed.
        EventReporter.onEvent("replay_speed_setting", params)
    }

    fun resetSpeed() {
        // Calling this twice without restoreSpeed in between overwrites the saved index with 0.
        lastSpeedIndex = currentSpeedIndex
        currentSpeedIndex = 0
        _speedIndex.value = 0
        setSpeed(speeds[0])
    }

    fun restoreSpeed() {
        // Returns to the index saved by the last resetSpeed, which is 0 if resetSpeed never ran.
        currentSpeedIndex = lastSpeedIndex
        _speedIndex.value = lastSpeedIndex
        setSpeed(speeds[lastSpeedIndex])
    }

    fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        // Passed straight through to the player.
        player.setSurfaceTexture(surfaceTexture)
    }
}
