/*
 * Runs a countdown stopwatch during recording playback and keeps it in step with the player's
 * position and speed instead of the wall clock. Injection in onAttach supplies the factory that
 * the lazily created view model needs. After the view exists, the fragment observes progress
 * state, play speed and seeks from that view model. Each change is passed to the base class's
 * stopwatch as pause, resume, update or destroy. Remaining time comes from the playback position
 * shifted by the view model's start offset, and the tick and ring sounds play at the current rate.
 */
package edu.jalbelia.classroom.tools.stopwatch.playback

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.player.AudioPlayer
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.tools.stopwatch.StopwatchData
import edu.jalbelia.classroom.tools.stopwatch.base.view.BaseStopwatchFragment
import edu.jalbelia.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel
import edu.jalbelia.classroom.tools.stopwatch.playback.di.PlaybackComponent
import edu.jalbelia.classroom.tools.stopwatch.playback.viewmodel.PlaybackStopwatchViewModel
import edu.jalbelia.classroom.tools.stopwatch.view.StopwatchView
import javax.inject.Inject

class PlaybackStopwatchFragment : BaseStopwatchFragment() {

    /**
     * The view model is built lazily because viewModelFactory is only injected in onAttach. The
     * first read creates or reuses the fragment-scoped instance.
     */
    private val playbackViewModelDelegate = lazy {
        ViewModelProviders.of(this, viewModelFactory)[PlaybackStopwatchViewModel::class.java]
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PlaybackStopwatchViewModel>
    private var progressState = 0
    /**
     * Normal speed until the first speed emission. It is used both for stopwatch updates and for
     * sound playback.
     */
    private var rate = 1f

    override fun getViewModel(): BaseStopwatchViewModel {
        return getPlaybackViewModel()
    }

    override fun onAttach(context: Context) {
        // This runs before super.onAttach so the factory is already set before anything reads the
        // view model.
        FragmentInjector.injectorFor(PlaybackComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindProgressStateListener(getPlaybackViewModel())
        bindOnSeekListener(getPlaybackViewModel())
        observePlaySpeed(getPlaybackViewModel())
    }

    private fun bindProgressStateListener(viewModel: PlaybackStopwatchViewModel) {
        viewModel.progressData().observe(viewLifecycleOwner, Observer {
            progressState = it
            // Only 1 pauses and 2 resumes. Any other value is stored in progressState without
            // touching the stopwatch.
            when (it) {
                1 -> pause()
                2 -> resume()
            }
        })
    }

    private fun bindOnSeekListener(viewModel: PlaybackStopwatchViewModel) {
        // Every seek, whether from the user or not, destroys the current stopwatch instead of
        // recomputing its time.
        viewModel.setSeekListener { fromUser, progress ->
            destroy()
        }
    }

    private fun observePlaySpeed(viewModel: PlaybackStopwatchViewModel) {
        viewModel.playSpeedData().observe(viewLifecycleOwner, Observer {
            rate = it
            // A speed change recomputes the remaining time at the new rate, then starts the
            // stopwatch even when no data is set, and pauses it again while not playing.
            stopwatch?.let {
                val data = getPlaybackViewModel().stopwatchData().value
                if (data != null) {
                    val remainTimeSecond = calculateRemainDuration(data.startTime(), data.duration())
                    it.update(remainTimeSecond, data.duration(), rate)
                }
                it.start()
                if (isPlayState().not()) {
                    it.pause()
                }
            }
        })
    }

    override fun bindStopwatchData(stopwatchData: StopwatchData) {
        stopwatch?.let {
            val remainTimeSecond = calculateRemainDuration(stopwatchData.startTime(), stopwatchData.duration())
            it.update(remainTimeSecond, stopwatchData.duration(), rate)
        }
    }

    override fun start() {
        super.start()
        stopwatch?.start()
        // Counting always starts first and is paused straight away unless the play state is 1, so
        // a paused player shows a frozen stopwatch.
        if (isPlayState().not()) {
            stopwatch?.pause()
        }
    }

    private fun isPlayState(): Boolean {
        // A play state that has no value yet counts as not playing.
        return getPlaybackViewModel().playState().value?.let {
            it == 1
        } ?: false
    }

    override fun isInStopwatchTime(startTime: Long, durationInSecond: Long): Boolean {
        // Both bounds are exclusive. With startTime 10000 and offset 2000, start is 8000, so a 10
        // s stopwatch covers positions between 8000 and 18000 ms.
        val start = startTime - getPlaybackViewModel().startOffset()
        return getPlaybackViewModel().currentPosition() > start && getPlaybackViewModel().currentPosition() < start + durationInSecond * 1000
    }

    override fun calculateRemainDuration(startTime: Long, duration: Long): Long {
        val start = startTime - getPlaybackViewModel().startOffset()
        // Integer division drops partial seconds. With start 8000, position 11500 and duration 10,
        // elapsed is 3 s and remain is 7; past the end the result goes negative.
        val remain = duration - (getPlaybackViewModel().currentPosition() - start) / 1000
        return remain
    }

    override fun playTicktockVoice() {
        AudioPlayer.getInstance().play(R.raw.classroom_stopwatch_tictock, rate)
    }

    override fun playRingVoice() {
        AudioPlayer.getInstance().play(R.raw.classroom_stopwatch_ring, rate)
    }

    private fun getPlaybackViewModel(): PlaybackStopwatchViewModel {
        return playbackViewModelDelegate.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
