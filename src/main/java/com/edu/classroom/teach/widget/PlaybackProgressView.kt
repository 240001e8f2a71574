/*
 * Turns touches on a view laid over the playback panel's SeekBar into seeking and tap gestures. A
 * horizontal drag past touchSlop starts seeking. Seeking sets the SeekBar progress relative to
 * where it stood at ACTION_DOWN, reports each change to playbackViewModel and shifts
 * targetTextView and targetProgressView sideways. Lifting the finger ends tracking and calls play
 * unless progress reached the SeekBar's max. A mostly vertical drag sets verticalTouch and returns
 * false for that event, and later moves are ignored until the gesture ends. Every accepted event
 * also goes to a GestureDetector, where a confirmed single tap toggles the floating views and a
 * double tap toggles play and pause.
 */
package com.edu.classroom.teach.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import com.edu.classroom.teach.playback.viewmodel.PlaybackViewModel
import org.jetbrains.anko.g
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * 这个view是覆盖在播放操作面板的seekbar上，提供两个功能
 * 1.拦截seekbar的touch事件
 * 2.提供播放操作面板的点击手势支持
 */
class PlaybackProgressView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Upper bound for seekProgress and the scale for drag distance. At 0, any drag leaves progress
     * at 0.
     */
    var duration: Int = 0
    var playbackViewModel: PlaybackViewModel? = null
    var playbackSeekBar: SeekBar? = null
    var targetProgressView: View? = null
    var targetTextView: View? = null
    /**
     * Progress captured at ACTION_DOWN. Every seek position is this value plus the total drag, not
     * an accumulation of per-move steps.
     */
    private var startProgress: Int = 0
    private var seekProgress: Int = 0

    private var activePointerId: Int = 0
    private var downX: Int = 0
    private var downY: Int = 0

    private var prevX: Int = 0
    private var prevY: Int = 0

    private var currentX: Int = 0
    private var currentY: Int = 0
    private var seeking: Boolean = false
    /**
     * Once set, it blocks all MOVE handling until UP, POINTER_UP or CANCEL clears it.
     */
    var verticalTouch: Boolean = false

    private val screenWidth = m.a(context)
    /**
     * Compared directly with differences of event x and y coordinates.
     */
    private val touchSlop = 15
    /**
     * Cap for the sideways shift of the target views in either direction.
     */
    private val maxTranslation = g.a(this.context, 10.0f)

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            playbackViewModel?.showOrHideFloatingViews()
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            playbackViewModel?.let {
                // A null value counts as not playing, so a double tap then calls play.
                if ((it.playing.value) == true) {
                    it.pause()
                } else {
                    it.play()
                }
            }
            return true
        }
    }
    private val gestureDetector = GestureDetector(context, gestureListener)

    init {
        setOnTouchListener { _, event ->
            val pointerId = event.getPointerId((event.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT)
            // Events from a pointer other than activePointerId are refused before any state
            // changes.
            if (activePointerId != pointerId) {
                return@setOnTouchListener false
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                playbackSeekBar?.let { startProgress = it.progress }

                val pointerIndex = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                activePointerId = event.getPointerId(pointerIndex)
                downX = event.x.toInt()
                downY = event.y.toInt()

                prevX = downX
                prevY = downY
            }
            // Every way the gesture can end finishes an active seek and resets both flags, so the
            // next touch starts fresh.
            if (event.action == MotionEvent.ACTION_POINTER_UP || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                if (seeking) {
                    playbackSeekBar?.let {
                        playbackViewModel?.let { pl ->
                            pl.handleSeekbarStopTrackingTouch(it.progress)
                            // Undoes the thumb offset and pressed drawable applied when seeking
                            // started.
                            it.thumbOffset = 0
                            it.thumb = ContextCompat.getDrawable(context!!, R.drawable.teach_bg_playback_seekbar_thumb)
                            // A drag to the very end leaves playback paused instead of calling
                            // play.
                            if (it.progress < it.max) {
                                pl.play()
                            }
                        }
                    }
                }
                verticalTouch = false
                seeking = false
            }
            if (event.action == MotionEvent.ACTION_MOVE && !verticalTouch) {
                currentX = event.x.toInt()
                currentY = event.y.toInt()
                // Before seeking starts, movement beyond touchSlop on either axis with vertical
                // distance greater than horizontal marks the gesture vertical; for example, dx 10
                // and dy 20 qualifies. Once seeking, this check is skipped, so a drag that drifts
                // vertically keeps seeking.
                if (!seeking && (abs(currentY - downY) > touchSlop || (abs(currentX - downX) > touchSlop)) && (abs(currentY - downY) > abs(currentX - downX))) {
                    verticalTouch = true
                    return@setOnTouchListener false
                }
                // handleSeekbarStartTrackingTouch fires only on the first crossing, while the
                // thumb changes are reapplied on every move past the slop.
                if (abs(currentX - downX) >= touchSlop) {
                    if (!seeking) {
                        playbackViewModel?.handleSeekbarStartTrackingTouch()
                    }
                    seeking = true
                    playbackSeekBar?.apply {
                        thumbOffset = g.a(this.context, 12.0f)
                        thumb = ContextCompat.getDrawable(context!!, R.drawable.teach_bg_playback_seekbar_thumb_pressed)
                    }
                }
                if (seeking) {
                    // Moves of 3 pixels or less from the last applied point are ignored. prevX and
                    // prevY advance only when a move passes this filter.
                    if (sqrt(((currentX - prevX) * (currentX - prevX) + (currentY - prevY) * (currentY - prevY)).toDouble()) > 3) {
                        val dx = currentX - downX
                        // A drag of one screenWidth moves a fifth of duration. With screenWidth
                        // 1000 and duration 60000, dx 500 gives 500 / 5000 * 60000 = 6000, then
                        // the result is clamped to 0..duration.
                        val dxp = dx * 1.0f / (screenWidth * 5.0f) * duration
                        seekProgress = min(max(startProgress + dxp.toInt(), 0), duration)
                        val seekbar = playbackSeekBar
                        // With no playbackSeekBar, the change is still reported to the view model.
                        if (seekbar == null || (seekbar.progress != seekProgress)) {
                            playbackSeekBar?.progress = seekProgress
                            playbackViewModel?.handleSeekbarProgressChanged(seekProgress)
                            // Half of screenWidth reaches maxTranslation. With screenWidth 1000,
                            // dx 250 gives 0.5 * maxTranslation, and larger drags are clamped to
                            // ±maxTranslation.
                            val translationX = dx * 2.0f / screenWidth * maxTranslation
                            val translation = if (translationX > 0) {
                                min(translationX, maxTranslation.toFloat())
                            } else {
                                max(translationX, -maxTranslation.toFloat())
                            }
                            targetTextView?.translationX = translation
                            targetProgressView?.translationX = translation
                        }
                        prevX = currentX
                        prevY = currentY
                    }
                }
            }
            // Returning true consumes the event, so the rest of the gesture keeps arriving at this
            // listener.
            gestureDetector.onTouchEvent(event)
            true
        }
    }
}
