/*
 * Drives the base stopwatch fragment from a recorded lesson's playback position instead of
 * wall-clock time. Dependencies are injected in onAttach, and the view model is created lazily
 * from the injected factory. Once the view exists, observers pause or resume the countdown on
 * display-mode changes, destroy it on any seek, and re-time the stopwatch view when the playback
 * rate changes. Remaining time and sound effects both follow the current rate.
 */
package com.edu.classroom.tools.stopwatch.playback

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.tools.stopwatch.StopwatchData
import com.edu.classroom.tools.stopwatch.base.view.BaseStopwatchFragment
import com.edu.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel
import com.edu.classroom.tools.stopwatch.playback.di.PlaybackStopwatchComponent
import com.edu.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModel

import javax.inject.Inject

class PlaybackStopwatchFragment : BaseStopwatchFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PlaybackStopwatchViewModel>

    private val playbackViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PlaybackStopwatchViewModel::class.java)
    }

    override fun getViewModel(): BaseStopwatchViewModel {
        return playbackViewModel
    }

    /**
     * Injection must run before anything reads playbackViewModel, because the lazy delegate reads
     * the lateinit viewModelFactory, which throws if it is still unset.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.findComponent(
            PlaybackStopwatchComponent::class.java, this
        ).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        bindProgressStateListener(playbackViewModel)
        bindOnSeekListener(playbackViewModel)
        observePlaySpeed(playbackViewModel)
    }

    // 绑定播放状态，用于控制倒计时暂停/播放
    private fun bindProgressStateListener(controller: PlaybackStopwatchViewModel) {
        controller.displayMode.observe(viewLifecycleOwner, Observer {
            progressState = it
            // Mode 1 pauses and mode 2 resumes; any other value only updates progressState.
            when (it) {
                1 -> {
                    pause()
                }
                2 -> {
                    resume()
                }
            }
        })
    }

    // seek 发生时，销毁倒计时
    private fun bindOnSeekListener(controller: PlaybackStopwatchViewModel) {
        // Both callback arguments are ignored, so every seek destroys the countdown.
        controller.progressListener = { _, _ ->
            this@PlaybackStopwatchFragment.destroy()
        }
    }

    /**
     * Starts at normal speed until the first rate emission, and feeds both setTiming and sound
     * playback.
     */
    private var rate = 1.0f
    private var progressState = 0
    private fun observePlaySpeed(controller: PlaybackStopwatchViewModel) {
        controller.playbackRateLiveData.observe(viewLifecycleOwner, Observer {
            rate = it
            val stopwatchView = stopwatch
            if (stopwatchView != null) {
                // The view is re-timed only when state data exists; it is restarted either way.
                val stopwatchData = playbackViewModel.state.value
                if (stopwatchData != null) {
                    stopwatchView.setTiming(
                        calculateRemainDuration(stopwatchData.beginTimeStamp, stopwatchData.duration),
                        stopwatchData.duration,
                        rate
                    )
                }
                stopwatchView.start()
                // Re-pausing after start keeps a stopwatch that was paused paused through a rate
                // change.
                if (!isPlayState()) {
                    stopwatchView.pause()
                }
            }
        })
    }

    /**
     * Always times the view with the latest observed rate.
     */
    override fun bindStopwatchData(stopwatchData: StopwatchData) {
        val stopwatchView = stopwatch
        if (stopwatchView != null) {
            stopwatchView.setTiming(
                calculateRemainDuration(stopwatchData.beginTimeStamp, stopwatchData.duration),
                stopwatchData.duration,
                rate
            )
        }
    }

    override fun start() {
        super.start()
        stopwatch?.start()
        if (!isPlayState()) {
            stopwatch?.pause()
        }
    }

    private fun isPlayState(): Boolean {
        val state = playbackViewModel.playState.value
        // Only value 1 counts as playing, and null is treated as not playing.
        return state != null && state == 1
    }

    /**
     * Offsets are in milliseconds, and duration is in seconds. For example, begin 10000 and
     * startTime 4000 give offset 6000. With duration 30, this is true only when currentTime is
     * strictly between 6000 and 36000.
     */
    override fun isInStopwatchTime(beginTimeStamp: Long, duration: Long): Boolean {
        val startTime = beginTimeStamp - playbackViewModel.startTime
        return playbackViewModel.currentTime > startTime &&
                playbackViewModel.currentTime < startTime + duration * 1000
    }

    override fun calculateRemainDuration(beginTimeStamp: Long, duration: Long): Long {
        val startTime = beginTimeStamp - playbackViewModel.startTime
        // Integer division truncates elapsed time to whole seconds. For example, currentTime 16500
        // minus offset 6000 gives 10 seconds, so the remaining time is 30 - 10 = 20.
        return duration - (playbackViewModel.currentTime - startTime) / 1000
    }

    override fun playTicktockVoice() {
        // Passing the rate keeps the sound effects in step with the playback speed.
        SoundEffectPlayer.getInstance().playSoundAtRate(R.raw.stopwatch_tictock, rate)
    }

    override fun playRingVoice() {
        SoundEffectPlayer.getInstance().playSoundAtRate(R.raw.stopwatch_ring, rate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
