/*
 * Presents a trial-lesson video player to the UI as read-only LiveData, each backed by a private
 * mutable field. The init block sets the starting values, asks the player to prepare the video by
 * its id, and subscribes to the player's state, error, progress, buffer and completion streams,
 * mostly through disposables. While a seek bar is dragged, seekTo feeds a tip subject and the
 * seeking flag stops player progress from overwriting the UI. stopSeeking then sends the real
 * seek. The title bar and the controller hide themselves after 4000 ms through timer Disposables,
 * which are replaced on each show and disposed on hide and in onCleared.
 */
package com.edu.android.daliketang.course.viewmodel

import android.graphics.SurfaceTexture
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.edu.android.common.rxjava.subscribeCompleteError
import com.edu.android.common.rxjava.subscribeNext
import com.edu.android.common.rxjava.subscribeNextError
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.course.api.model.VideoResource
import com.edu.android.daliketang.course.player.PlayerController
import com.edu.android.utils.formatDuration
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * videoInfo and streamType are not kept as properties; they are used only in the init block to
 * prepare the player.
 */
class TrialLessonModel(videoInfo: VideoResource, streamType: Int, private val player: PlayerController) : DisposableViewModel() {
    private val tag = "TrialLessonModel"
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    private val mutableError = MutableLiveData<Exception>()
    val error: LiveData<Exception> = mutableError
    private val mutablePrepared = MutableLiveData<Boolean>()
    val prepared: LiveData<Boolean> = mutablePrepared
    private val mutableDuration = MutableLiveData<String>()
    val durationText: LiveData<String> = mutableDuration
    private val mutableTotalDuration = MutableLiveData<Int>()
    val duration: LiveData<Int> = mutableTotalDuration
    private val mutableProgress = MutableLiveData<Int>()
    val progress: LiveData<Int> = mutableProgress
    private val mutableBufferedPosition = MutableLiveData<Int>()
    val bufferedPosition: LiveData<Int> = mutableBufferedPosition
    private val mutableCurrentTime = MutableLiveData<String>()
    val currentTime: LiveData<String> = mutableCurrentTime
    private val mutableBuffering = MutableLiveData<Boolean>()
    val buffering: LiveData<Boolean> = mutableBuffering
    private val mutablePlaying = MutableLiveData<Boolean>()
    val playing: LiveData<Boolean> = mutablePlaying
    private val mutableCompleted = MutableLiveData<Boolean>()
    val completed: LiveData<Boolean> = mutableCompleted
    private val mutableSeekPosition = MutableLiveData<Int>()
    val seekPosition: LiveData<Int> = mutableSeekPosition
    /**
     * Receives every position passed to seekTo; init samples it to build the seek tip text.
     */
    private val seekTipTextSubject = PublishSubject.create<Int>()
    private val mutableSeekTip = MutableLiveData<Pair<String, String>>()
    val seekTip: LiveData<Pair<String, String>> = mutableSeekTip
    private val mutableTitleBarVisible = MutableLiveData<Boolean>()
    val titleBarVisible: LiveData<Boolean> = mutableTitleBarVisible
    private val mutablePlayerControllerVisible = MutableLiveData<Boolean>()
    val playerControllerVisible: LiveData<Boolean> = mutablePlayerControllerVisible
    private val mutableSpeed = MutableLiveData<Float>()
    val speed: LiveData<Float> = mutableSpeed
    /**
     * True between beginSeeking and stopSeeking; while set, the progress and current-time streams
     * from the player are filtered out, so the dragged position is not pulled back.
     */
    private var seeking = false
    /**
     * Index into speedOptions; 0 is 1.0f. mutableSpeed has no value until cycleSpeed first runs.
     */
    private var speedIndex = 0
    private val speedOptions = listOf(1.0f, 1.25f, 1.5f, 2.0f, 0.8f)
    /**
     * These are assigned only when a show call passes true, so every dispose site checks
     * isInitialized first.
     */
    private lateinit var titleBarDisposable: Disposable
    private lateinit var playerControllerDisposable: Disposable

    fun bindSurfaceTexture(surfaceTexture: SurfaceTexture) {
        player.setSurface(surfaceTexture)
    }

    fun play() {
        player.pause()
    }

    fun pause() {
        player.play()
    }

    /**
     * Updates only the UI and the tip stream; the player does not move until stopSeeking.
     */
    fun seekTo(position: Int) {
        mutableSeekPosition.value = position
        seekTipTextSubject.onNext(position)
    }

    fun beginSeeking() {
        seeking = true
    }

    /**
     * The seek Completable is tracked in disposables and its errors are only logged. seeking is
     * cleared right after subscribing, not when the seek completes, so progress updates resume at
     * once.
     */
    fun stopSeeking(position: Int) {
        player.seekTo(position).subscribeCompleteError(disposables, {}, {
            Logger.d(tag,"seek error $it")
        })
        seeking = false
    }

    /**
     * Makes the bar visible and cancels any pending hide. With show true it starts a new 4000 ms
     * hide timer, so repeated calls restart the countdown. With show false the bar stays visible
     * with no timer, as in init.
     */
    fun showTitleBar(show: Boolean = true) {
        if (mutableTitleBarVisible.value != true) {
            mutableTitleBarVisible.value = true
        }
        if (this::titleBarDisposable.isInitialized && !titleBarDisposable.isDisposed) {
            titleBarDisposable.dispose()
        }
        if (show) {
            // The timer fires off the main thread; observeOn moves the setValue call back to the
            // main thread, which LiveData requires.
            titleBarDisposable = Completable.timer(4000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { mutableTitleBarVisible.value = false }
        }
    }

    /**
     * Cancelling the timer first stops an earlier show call from firing later.
     */
    fun hideTitleBar() {
        if (this::titleBarDisposable.isInitialized && !titleBarDisposable.isDisposed) {
            titleBarDisposable.dispose()
        }
        mutableTitleBarVisible.value = false
    }

    /**
     * Same show, cancel and restart pattern as showTitleBar, for the player controls.
     */
    fun showPlayerController(show: Boolean = true) {
        if (mutablePlayerControllerVisible.value != true) {
            mutablePlayerControllerVisible.value = true
        }
        if (this::playerControllerDisposable.isInitialized && !playerControllerDisposable.isDisposed) {
            playerControllerDisposable.dispose()
        }
        if (show) {
            playerControllerDisposable = Completable.timer(4000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { mutablePlayerControllerVisible.value = false }
        }
    }

    fun hidePlayerController() {
        if (this::playerControllerDisposable.isInitialized && !playerControllerDisposable.isDisposed) {
            playerControllerDisposable.dispose()
        }
        mutablePlayerControllerVisible.value = false
    }

    /**
     * The two timer Disposables are disposed by hand because they are not added to disposables.
     * The call to stop is wrapped so that an exception from the player does not escape onCleared.
     */
    override fun onCleared() {
        super.onCleared()
        if (this::titleBarDisposable.isInitialized && !titleBarDisposable.isDisposed) {
            titleBarDisposable.dispose()
        }
        if (this::playerControllerDisposable.isInitialized && !playerControllerDisposable.isDisposed) {
            playerControllerDisposable.dispose()
        }
        try {
            player.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Advances and wraps around, e.g. index 4 (0.8f) becomes 5, which equals the size, so it
     * resets to 0 (1.0f). The new value goes to both the UI and the player.
     */
    fun cycleSpeed() {
        speedIndex++
        if (speedIndex >= speedOptions.size) {
            speedIndex = 0
        }
        mutableSpeed.value = speedOptions[speedIndex]
        player.setSpeed(speedOptions[speedIndex])
    }

    init {
        mutableLoading.value = true
        mutablePrepared.value = false
        mutableBuffering.value = false
        mutableProgress.value = 0
        mutableTotalDuration.value = 0

        // The stream type is set before prepare is called. The title bar is shown without a hide
        // timer during loading, and the controls start hidden.
        player.setStreamType(streamType)
        showTitleBar(false)
        hidePlayerController()

        // On failure, loading is cleared and the error is published.
        player.prepare(videoInfo.getvId()).subscribe({}, {
            Logger.d(tag, "trial lesson prepare failed $it")
            mutableLoading.value = false
            mutableError.value = it as Exception
        })
        // Only a true state is acted on. It ends loading and starts the 4000 ms auto-hide of both
        // bars; a false state is ignored.
        player.getStateSubject().subscribeNextError(disposables, { state ->
            if (state) {
                mutablePrepared.value = state
                mutableDuration.value = formatDuration(player.getCurrentPosition().toLong())
                mutableTotalDuration.value = player.getCurrentPosition()
                mutableLoading.value = false
                showTitleBar()
                showPlayerController()
            }
        }, { Logger.d(tag, "prepare error $it");mutableLoading.value = false; mutableError.value = it as Exception })
        player.getErrors().subscribeNext(disposables) { error ->
            Logger.d(tag, "trial lesson error $error")
            mutableError.value = error
        }
        // Each progress value is forwarded unless a drag is in progress.
        player.getProgress().filter {
            !seeking
        }.subscribeNext(disposables) {
            mutableProgress.value = it
        }
        // Sampled once per second, formatted, and passed on only when the text changes, then set
        // on the main thread.
        player.getProgress().sample(1, TimeUnit.SECONDS).filter {
            !seeking
        }.map { formatDuration(it.toLong()) }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribeNext(disposables) { time -> mutableCurrentTime.value = time }
        player.getBufferPercent().subscribeNext(disposables) {
            // Scales the percent by the current position, e.g. 50 with a position of 60000 gives
            // 30000.
            mutableBufferedPosition.value = (it / 100.0f * player.getCurrentPosition()).toInt()
        }
        player.getBufferState().subscribeNext(disposables) { buffering ->
            mutablePlaying.value = buffering
        }
        player.getPlayState().subscribeNext(disposables) { playing ->
            mutableBuffering.value = playing
        }
        player.getCompletion().subscribeNext(disposables) {
            // Set to true on completion; no method of this model sets it back to false.
            mutableCompleted.value = true
        }
        // Tips are throttled to one per 200 ms and emitted only when the position changes. They
        // pair the formatted position with the duration text, shown as empty until that text is
        // set. postValue is used because sample emits off the main thread.
        seekTipTextSubject.sample(200, TimeUnit.MILLISECONDS).distinctUntilChanged().map { formatDuration(it.toLong()) }.map { it to durationText.value.orEmpty() }.subscribeNextError(disposables, {
            mutableSeekTip.postValue(it)
            // currentTime is also set here, so the time label follows the drag while player
            // updates are filtered out.
            mutableCurrentTime.postValue(it.first)
        }, {
            Logger.d(tag, "-----$it")
        })
    }
}
