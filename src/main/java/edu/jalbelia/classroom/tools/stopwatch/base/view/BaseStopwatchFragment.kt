/*
 * Shows a stopwatch view inside the fragment's root layout and keeps it in step with the view
 * model's state LiveData. Once the root is laid out, each observed state does one of four things:
 * it destroys the current view, creates one, updates it or replaces it. Data whose time window has
 * passed, by the subclass's check, is skipped. Positions are ten-thousandths of the root's size,
 * so every size depends on the root already having width and height. Lifecycle callbacks pause,
 * resync and tear down the view, and a clock listener on the view drives sounds, a shake animation
 * and final removal.
 */
package edu.jalbelia.classroom.tools.stopwatch.base.view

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

import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.player.AudioPlayer
import edu.jalbelia.classroom.base.ui.interpolator.CubicBezierInterpolator
import edu.jalbelia.classroom.base.ui.extension.animateTo
import edu.jalbelia.classroom.tools.stopwatch.StopwatchState
import edu.jalbelia.classroom.tools.stopwatch.StopwatchData
import edu.jalbelia.classroom.tools.stopwatch.log.StopwatchLogger
import edu.jalbelia.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel
import edu.jalbelia.classroom.tools.stopwatch.view.StopwatchView

abstract class BaseStopwatchFragment : Fragment() {

    /**
     * The single view on screen, or null when there is none. destroy sets it back to null, which
     * is how the observer knows to create a new one.
     */
    var stopwatch: StopwatchView? = null
    /**
     * Data the current view was built from or last re-laid-out from. Its id decides update versus
     * replace, and its corners decide whether a relayout is needed. destroy leaves it in place.
     */
    private var lastStopwatchData: StopwatchData? = null

    /**
     * Both ratios scale with the view's pixel width: a view 610 px wide gets a stroke of about 30
     * px and a text margin of 80 px.
     */
    private val progressStrokeRatio = 0.04918033f
    private val timeTextMarginRatio = 0.13114753f

    abstract val viewModel: BaseStopwatchViewModel
    /**
     * Subclass rules, both taking the data's timestamp and duration: the first decides whether
     * incoming data is still shown, the second gives the remaining time the view is seeded with.
     */
    abstract fun isInStopwatchTime(timestamp: Long, duration: Long): Boolean
    abstract fun calculateRemainDuration(timestamp: Long, duration: Long): Long

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.classroom_fragment_stopwatch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sizes are derived from the root's dimensions, so observing waits until the root is laid out.
        val root = view.findViewById<FrameLayout>(R.id.root_view)
        // If the root already has its size, observe now; otherwise wait for the first layout pass.
        if (root.isLaidOut) {
            initLiveData()
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    // Removing the listener first makes initLiveData run once, so the LiveData
                    // isn't observed again on later relayouts.
                    v.removeOnLayoutChangeListener(this)
                    initLiveData()
                }
            })
        }
    }

    private fun initLiveData() {
        // Observing with viewLifecycleOwner ties delivery to the view's lifetime, matching the
        // destroy in onDestroyView.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            if (it.state == StopwatchState.STOPWATCH_STATE_OFF) {
                destroy()
            } else if (it.state == StopwatchState.STOPWATCH_STATE_ON) {
                // Expired ON data is only logged; a view already on screen is left as it is.
                if (!isInStopwatchTime(it.timestamp, it.duration)) {
                    StopwatchLogger.logEvent("data_timeout", Bundle().apply {
                        putString("id", it.id)
                        putLong("data_timestamp", it.timestamp)
                        putLong("data_duration", it.duration)
                        putLong("current_timestamp", NtpClock.currentTime())
                    })
                } else {
                    // With no view, one is created. An existing view goes through
                    // tryUpdateStopwatch, which also replaces it when the id differs.
                    if (stopwatch == null) {
                        createNewStopwatch(it)
                        StopwatchLogger.logEvent("create_stopwatch", Bundle().apply {
                            putString("id", it.id)
                        })
                    } else {
                        tryUpdateStopwatch(it)
                        StopwatchLogger.logEvent("update_stopwatch", Bundle().apply {
                            putString("id", it.id)
                        })
                    }
                }
            }
        })
    }

    private fun createNewStopwatch(stopwatchData: StopwatchData) {
        // Recorded before the view is built, so later id and corner comparisons use this data even
        // when no context was available and no view was created.
        lastStopwatchData = stopwatchData
        createNewStopwatchView(stopwatchData.start.x, stopwatchData.start.y, stopwatchData.end.x, stopwatchData.end.y)
        bindStopwatchData(stopwatchData)
        bindClockListener()
        start()
    }

    private fun createNewStopwatchView(startX: Int, startY: Int, endX: Int, endY: Int) {
        // Without an attached context nothing is created, and the following bind, listener and
        // start calls do nothing through the null-safe stopwatch.
        val context = context ?: return
        stopwatch = StopwatchView(context).apply {
            layoutParams = createLayoutParams(startX, startY, endX, endY)
            // endX - startX is the span in ten-thousandths; converting it gives the pixel width
            // that the stroke and text margin are scaled from.
            val width = calculateRelativePositionX(endX - startX)
            progressStroke = width * progressStrokeRatio
            textMargin = (width * timeTextMarginRatio).toInt()
            requireView().findViewById<FrameLayout>(R.id.root_view).addView(this)

            StopwatchLogger.logEvent("stopwatch_show")
        }
    }

    open fun bindStopwatchData(stopwatchData: StopwatchData) {
        stopwatch?.update(calculateRemainDuration(stopwatchData.timestamp, stopwatchData.duration), stopwatchData.duration)
    }

    private fun bindClockListener() {
        // Cases by remaining-seconds value: 2 plays the tick-tock sound, 0 shakes and rings, -1
        // and -2 shake again, and -5 destroys the view. Any other value does nothing.
        stopwatch?.setClockListener { remainSeconds ->
            when (remainSeconds) {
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
        // Shakes the view 5 px either side of its current translationX in eight steps of 120 + 6 ×
        // 100 + 120 = 840 ms. It ends where it started, so repeated shakes don't drift.
        stopwatch?.run {
            val oriTranslationX = translationX
            AnimatorSet().apply {
                playSequentially(
                    createTranslateXAnimator(this@run, oriTranslationX, oriTranslationX - 5, 120),
                    createTranslateXAnimator(this@run, oriTranslationX - 5, oriTranslationX + 5, 100),
                    createTranslateXAnimator(this@run, oriTranslationX + 5, oriTranslationX - 5, 100),
                    createTranslateXAnimator(this@run, oriTranslationX - 5, oriTranslationX + 5, 100),
                    createTranslateXAnimator(this@run, oriTranslationX + 5, oriTranslationX - 5, 100),
                    createTranslateXAnimator(this@run, oriTranslationX - 5, oriTranslationX + 5, 100),
                    createTranslateXAnimator(this@run, oriTranslationX + 5, oriTranslationX - 5, 100),
                    createTranslateXAnimator(this@run, oriTranslationX - 5, oriTranslationX, 120),
                )
                // Set on the AnimatorSet, this interpolator applies to each child step.
                interpolator = CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f)
                start()
            }
        }
    }

    private fun createTranslateXAnimator(view: View, fromX: Float, toX: Float, duration: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationX", fromX, toX).apply {
            setDuration(duration)
        }
    }

    open fun playTicktockVoice() {
        AudioPlayer.instance.play(R.raw.classroom_stopwatch_tictock)
    }

    open fun playRingVoice() {
        AudioPlayer.instance.play(R.raw.classroom_stopwatch_ring)
    }

    private fun createLayoutParams(startX: Int, startY: Int, endX: Int, endY: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(calculateRelativePositionX(endX - startX), calculateRelativePositionY(endY - startY)).apply {
            // The view keeps these creation-time margins; updateStopwatchLayout moves it later
            // with translation relative to them.
            marginStart = calculateRelativePositionX(startX)
            topMargin = calculateRelativePositionY(startY)
        }
    }

    private fun tryUpdateStopwatch(stopwatchData: StopwatchData) {
        // For the same id, the view is resized and moved only when a corner changed, and only then
        // is lastStopwatchData refreshed; the remaining time is not re-bound here. A different id
        // tears down the old view and builds a fresh one.
        if (isCurrentStopwatch(stopwatchData.id)) {
            if (isNeedUpdateLayout(stopwatchData)) {
                updateStopwatchLayout(stopwatchData.start.x, stopwatchData.start.y, stopwatchData.end.x, stopwatchData.end.y)
                lastStopwatchData = stopwatchData
            }
        } else {
            destroy()
            createNewStopwatch(stopwatchData)
        }
    }

    private fun isCurrentStopwatch(id: String): Boolean {
        return lastStopwatchData?.id == id
    }

    private fun isNeedUpdateLayout(stopwatchData: StopwatchData): Boolean {
        // True when any of the four corner coordinates differs from the last recorded data.
        return !(lastStopwatchData?.start?.x == stopwatchData.start.x && lastStopwatchData?.start?.y == stopwatchData.start.y && lastStopwatchData?.end?.x == stopwatchData.end.x && lastStopwatchData?.end?.y == stopwatchData.end.y)
    }

    private fun updateStopwatchLayout(startX: Int, startY: Int, endX: Int, endY: Int) {
        stopwatch?.run {
            // Reassigning layoutParams after changing width and height makes the view request a
            // new layout.
            layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.also { layoutParams ->
                val width = calculateRelativePositionX(endX - startX)
                val height = calculateRelativePositionY(endY - startY)
                layoutParams.width = width
                layoutParams.height = height
                // Offset from the original margin to the new start. For example, with a root 1000
                // px wide, a margin of 100 px and startX 2000 (200 px), the view animates to
                // translationX 100.
                val translationX = calculateRelativePositionX(startX) - layoutParams.marginStart
                val translationY = calculateRelativePositionY(startY) - layoutParams.topMargin

                stopwatch?.progressStroke = width * progressStrokeRatio
                stopwatch?.textMargin = (width * timeTextMarginRatio).toInt()
                animateTo(stopwatch ?: return@also, translationX, translationY, 300, DecelerateInterpolator())?.b()
            }
        }
    }

    // 位置以根布局宽高的万分比表示
    private fun calculateRelativePositionX(x: Int): Int {
        // Example: a root 1080 px wide and x = 5000 give 540 px; toInt truncates toward zero.
        return (requireView().findViewById<FrameLayout>(R.id.root_view).width * (x / 10000f)).toInt()
    }

    private fun calculateRelativePositionY(y: Int): Int {
        return (requireView().findViewById<FrameLayout>(R.id.root_view).height * (y / 10000f)).toInt()
    }

    open fun start() {
        stopwatch?.start()
    }

    open fun pause() {
        stopwatch?.pause()
    }

    open fun resume() {
        val data = viewModel.state.value
        // Resyncs from the latest LiveData value, adding 5 to the duration before the check. The
        // recomputed remaining time is pushed to the view before it starts again.
        if (isInStopwatchTime(data?.timestamp ?: 0L, (data?.duration ?: 0L) + 5)) {
            stopwatch?.apply {
                // With no state value, only the update is skipped; the start call chained after
                // apply still runs on the existing view.
                data ?: return@apply
                update(calculateRemainDuration(data.timestamp, data.duration), data.duration)
            }?.start()
        } else {
            // 已超出计时时间（加 5 的余量），销毁计时器
            destroy()
        }
    }

    open fun destroy() {
        stopwatch?.apply {
            // Releases the view, detaches it only if its parent still holds it, and clears the
            // reference so the next ON state creates a new view.
            release()
            (parent as? ViewGroup)?.also { parent ->
                if (parent.indexOfChild(this) >= 0) {
                    parent.removeView(this)
                }
            }

            StopwatchLogger.logEvent("stopwatch_destroy")
        }
        stopwatch = null
    }

    override fun onPause() {
        super.onPause()
        // Freezes the view while the fragment is paused; resume then recomputes the remaining time
        // instead of continuing from the frozen value.
        pause()
    }

    override fun onResume() {
        super.onResume()
        resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view belongs to the hierarchy being torn down, so it is released and the reference
        // dropped here.
        destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
