/*
 * Shows a countdown StopwatchView inside the fragment's root FrameLayout and keeps it in step with
 * StopwatchData emitted by the subclass's view model. Each emission is posted to the root view and
 * then removes the stopwatch (OFF), drops data whose time has passed, creates a view, or updates
 * or replaces the current one by id. Corner positions in the data are scaled against the root's
 * measured size, and the ring stroke and text margin scale with the resulting width. A clock
 * listener on the view plays sounds, shakes the view and finally removes it, while the fragment's
 * pause, resume and view-destroy callbacks are forwarded to the same view.
 */
package com.edu.classroom.tools.stopwatch.base.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.extension.moveTo
import com.edu.classroom.base.ui.interpolator.BezierInterpolator
import com.edu.classroom.tools.stopwatch.StopwatchData
import com.edu.classroom.tools.stopwatch.StopwatchState
import com.edu.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel
import com.edu.classroom.tools.stopwatch.log.StopwatchLogger
import com.edu.classroom.tools.stopwatch.view.StopwatchView

abstract class BaseStopwatchFragment : Fragment() {

    /**
     * Null whenever no stopwatch is on screen; the observer uses this to choose between creating
     * and updating, and destroy resets it.
     */
    var stopwatch: StopwatchView? = null

    /**
     * Data the shown stopwatch was built or last laid out from, compared by id and corners in
     * tryUpdateStopwatch.
     */
    private var lastStopwatchData: StopwatchData? = null

    /**
     * Multiplied by the stopwatch's pixel width, e.g. a width of 1000 gives a stroke of about
     * 49.18.
     */
    private val progressStrokeRatio = 0.04918033f

    /**
     * Same scaling for the text margin, e.g. 1000 wide gives 131 after truncation.
     */
    private val timeTextMarginRatio = 0.13114753f

    /**
     * Returning false makes the observer log and skip the data, and makes resume remove the
     * stopwatch.
     */
    abstract fun isInStopwatchTime(beginTimeStamp: Long, duration: Long): Boolean

    /**
     * Passed as the first argument to StopwatchView.setTiming, with the full duration as the
     * second.
     */
    abstract fun calculateRemainDuration(beginTimeStamp: Long, duration: Long): Long

    abstract fun getViewModel(): BaseStopwatchViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stopwatch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLiveData()
    }

    private fun initLiveData() {
        // Observing with viewLifecycleOwner ends delivery when the view is destroyed, matching
        // onDestroyView's call to destroy.
        getViewModel().state.observe(
            this.viewLifecycleOwner,
            Observer<StopwatchData> { stopwatchData ->
                view?.findViewById<FrameLayout>(R.id.root_view)?.post {
                    // States other than OFF and ON fall through and change nothing.
                    if (stopwatchData.state == StopwatchState.STOPWATCH_STATE_OFF) {
                        destroy()
                    } else if (stopwatchData.state == StopwatchState.STOPWATCH_STATE_ON) {
                        // Expired data leaves any existing stopwatch untouched; only a log entry
                        // with the current NTP time is written.
                        if (!isInStopwatchTime(stopwatchData.beginTimeStamp, stopwatchData.duration)) {
                            StopwatchLogger.i("data_timeout", Bundle().apply {
                                putString("id", stopwatchData.id)
                                putLong("data_timestamp", stopwatchData.beginTimeStamp)
                                putLong("data_duration", stopwatchData.duration)
                                putLong("current_timestamp", NtpClock.currentTimeMillis())
                            })
                            return@post
                        }
                        if (stopwatch == null) {
                            createNewStopwatch(stopwatchData)
                            StopwatchLogger.i("create_stopwatch", Bundle().apply {
                                putString("id", stopwatchData.id)
                            })
                        } else {
                            tryUpdateStopwatch(stopwatchData)
                            StopwatchLogger.i("update_stopwatch", Bundle().apply {
                                putString("id", stopwatchData.id)
                            })
                        }
                    }
                }
            })
    }

    /**
     * The data is stored first so later emissions can be matched by id; timing, listener and start
     * then act on the new view through safe calls, so they do nothing if no context was available.
     */
    private fun createNewStopwatch(lastStopwatchData: StopwatchData) {
        this.lastStopwatchData = lastStopwatchData
        createNewStopwatchView(
            lastStopwatchData.topLeft.x,
            lastStopwatchData.topLeft.y,
            lastStopwatchData.bottomRight.x,
            lastStopwatchData.bottomRight.y
        )
        bindStopwatchData(lastStopwatchData)
        bindClockListener()
        start()
    }

    private fun createNewStopwatchView(left: Int, top: Int, right: Int, bottom: Int) {
        // Without an attached context no view is made and stopwatch stays null.
        context?.let { context ->
            val stopwatch = StopwatchView(context).also {
                it.layoutParams = createLayoutParams(left, top, right, bottom)
                // The width is taken from the horizontal span in relative units, e.g. span 2000 on
                // a 1080 px root gives 216 px.
                val realWidth = calculateRelativePositionX(right - left).toFloat()
                it.progressStroke = (realWidth * progressStrokeRatio)
                it.textMargin = (realWidth * timeTextMarginRatio).toInt()
            }

            requireView().findViewById<FrameLayout>(R.id.root_view).addView(stopwatch)
            StopwatchLogger.i("stopwatch_show")
            this.stopwatch = stopwatch
        }
    }

    open fun bindStopwatchData(stopwatchData: StopwatchData) {
        stopwatch?.setTiming(
            calculateRemainDuration(stopwatchData.beginTimeStamp, stopwatchData.duration),
            stopwatchData.duration
        )
    }

    private fun bindClockListener() {
        // Only the listed remainTime values act: 2 ticks, 0 shakes and rings, -1 and -2 shake
        // again, -5 removes the stopwatch; every other value is ignored.
        stopwatch?.addClockListener { remainTime ->
            when (remainTime) {
                2L -> {
                    playTicktockVoice()
                }
                0L -> {
                    playTimeOutAnimation()
                    playRingVoice()
                }
                -1L -> {
                    playTimeOutAnimation()
                }
                -2L -> {
                    playTimeOutAnimation()
                }
                -5L -> {
                    destroy()
                }
            }
        }
    }

    private fun playTimeOutAnimation() {
        stopwatch?.let { timeView ->
            val translateAnimatorSet = AnimatorSet()
            val currentX = timeView.translationX
            val left = currentX - 5f
            val right = currentX + 5f
            val animators = arrayOf(
                createTranslateXAnimator(timeView, currentX, left, 120),
                createTranslateXAnimator(timeView, left, right, 100),
                createTranslateXAnimator(timeView, right, left, 100),
                createTranslateXAnimator(timeView, left, right, 100),
                createTranslateXAnimator(timeView, right, left, 100),
                createTranslateXAnimator(timeView, left, right, 100),
                createTranslateXAnimator(timeView, right, left, 100),
                createTranslateXAnimator(timeView, left, currentX, 120)
            )
            translateAnimatorSet.playSequentially(*animators)
            // Setting the interpolator on the set applies it to every child animator.
            translateAnimatorSet.interpolator =
                BezierInterpolator(0.25f, 0.1f, 0.25f, 1f)
            translateAnimatorSet.start()
        }
    }

    private fun createTranslateXAnimator(
        target: View,
        start: Float,
        end: Float,
        duration: Long
    ): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(target, "translationX", start, end)
        animator.duration = duration
        return animator
    }

    open fun playTicktockVoice() {
        SoundEffectPlayer.getInstance().playSound(R.raw.stopwatch_tictock)
    }

    open fun playRingVoice() {
        SoundEffectPlayer.getInstance().playSound(R.raw.stopwatch_ring)
    }

    private fun createLayoutParams(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ): FrameLayout.LayoutParams {
        // Size comes from the spans and position from the top-left corner, e.g. left 1000 and
        // right 3000 on a 1080 px root give marginStart 108 and width 216.
        return FrameLayout.LayoutParams(
            calculateRelativePositionX(right - left),
            calculateRelativePositionY(bottom - top)
        ).also {
            it.marginStart = calculateRelativePositionX(left)
            it.topMargin = calculateRelativePositionY(top)
        }
    }

    /**
     * The same id only moves or resizes the view and never re-binds timing; a different id
     * replaces the stopwatch entirely.
     */
    private fun tryUpdateStopwatch(stopwatchData: StopwatchData) {
        if (isCurrentStopwatch(stopwatchData.id)) {
            if (isNeedUpdateLayout(stopwatchData)) {
                updateStopwatchLayout(
                    stopwatchData.topLeft.x,
                    stopwatchData.topLeft.y,
                    stopwatchData.bottomRight.x,
                    stopwatchData.bottomRight.y
                )
                // The stored data changes only when the corners differ, so a same-id update with
                // equal corners keeps the older record.
                lastStopwatchData = stopwatchData
            }
        } else {
            destroy()
            createNewStopwatch(stopwatchData)
        }
    }

    private fun isCurrentStopwatch(id: String) = lastStopwatchData?.id == id

    private fun isNeedUpdateLayout(stopwatchData: StopwatchData): Boolean {
        // With no stored data the answer is true; the inner return leaves isNeedUpdateLayout
        // directly.
        return lastStopwatchData?.run {
            val lastTopLeft = this.topLeft
            val lastBottomRight = this.bottomRight
            return lastTopLeft == null || lastTopLeft.x != stopwatchData.topLeft.x || lastTopLeft.y != stopwatchData.topLeft.y
                    || lastBottomRight == null || lastBottomRight.x != stopwatchData.bottomRight.x || lastBottomRight.y != stopwatchData.bottomRight.y
        } ?: true
    }

    private fun updateStopwatchLayout(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        stopwatch?.let { stopwatch ->
            stopwatch.layoutParams = (stopwatch.layoutParams as? FrameLayout.LayoutParams)?.also {
                val realWidth = calculateRelativePositionX(right - left)
                val realHeight = calculateRelativePositionY(bottom - top)
                it.width = realWidth
                it.height = realHeight
                // E.g. marginStart 108 and a new left mapping to 258 px gives an x offset of 150.
                val x = calculateRelativePositionX(left) - it.marginStart
                val y = calculateRelativePositionY(top) - it.topMargin
                stopwatch.progressStroke = (realWidth * progressStrokeRatio)
                stopwatch.textMargin = (realWidth * timeTextMarginRatio).toInt()
                // The returned value, when not null, is subscribed with no handlers.
                stopwatch.moveTo(x.toFloat(), y.toFloat(), 300, DecelerateInterpolator())?.subscribe()
            }
        }
    }

    // Positions are given in ten-thousandths of the root view's size.
    private fun calculateRelativePositionX(value: Int): Int {
        // E.g. a root 1080 px wide and value 5000 give 540 px; before the root is measured its
        // width is 0, so every result is 0.
        requireView().findViewById<FrameLayout>(R.id.root_view).run {
            return (width * (value.toFloat() / 10000)).toInt()
        }
    }

    private fun calculateRelativePositionY(value: Int): Int {
        requireView().findViewById<FrameLayout>(R.id.root_view).run {
            return (height * (value.toFloat() / 10000)).toInt()
        }
    }

    open fun start() {
        stopwatch?.start()
    }

    open fun pause() {
        stopwatch?.pause()
    }

    /**
     * Re-reads the latest view model state rather than lastStopwatchData, so it reflects data that
     * may have been skipped as expired.
     */
    open fun resume() {
        val beginStamp = getViewModel().state.value?.beginTimeStamp ?: 0L
        // The window check uses the duration plus 5, so a stopwatch slightly past its end is still
        // restarted instead of removed; missing state gives 0 for both values.
        val duration = (getViewModel().state.value?.duration ?: 0L) + 5
        if (isInStopwatchTime(beginStamp, duration)) {
            stopwatch?.let {
                getViewModel().state.value?.run {
                    // Timing is reset from the unpadded duration.
                    it.setTiming(calculateRemainDuration(beginTimeStamp, this.duration), this.duration)
                }
                it.start()
            }
        } else {
            destroy()
        }
    }

    /**
     * Called on OFF, on listener value -5, on an id change, on expiry at resume and on
     * onDestroyView; removal and logging happen only if a stopwatch exists, while the field is
     * always cleared.
     */
    open fun destroy() {
        stopwatch?.let { stopwatch ->
            stopwatch.stop()
            (stopwatch.parent as? ViewGroup)?.let {
                // Removes the view only if it is still a child of its parent.
                if (it.indexOfChild(stopwatch) >= 0) {
                    it.removeView(stopwatch)
                }
            }
            StopwatchLogger.i("stopwatch_destroy")
        }
        stopwatch = null
    }

    override fun onPause() {
        super.onPause()
        // Forwarded so the countdown halts while the fragment is not resumed.
        pause()
    }

    override fun onResume() {
        super.onResume()
        resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the stopwatch before the view hierarchy it lives in is released.
        destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
