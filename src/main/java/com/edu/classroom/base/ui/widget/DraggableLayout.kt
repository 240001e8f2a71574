/*
 * Lets a container be dragged by finger while still passing taps and child touches through.
 * onInterceptTouchEvent tracks each gesture from its down point and takes it over once handleMove
 * marks it as a drag. onTouchEvent then turns each move into a translation delta, optionally
 * clamped to the parent's bounds, and posts it as a DragTranslateRunnable. The gesture detector
 * sees only the events that reach onTouchEvent, and it reports a tap to the listener when no drag
 * began. Both handlers share the last raw position, refreshed after every event, so each delta
 * covers exactly one event.
 */
package com.edu.classroom.base.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs
import kotlin.math.max

class DraggableLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Raw (screen) coordinates of the previous event. Raw values stay put as the view moves,
     * unlike view-relative ones, so deltas are not skewed by the translation.
     */
    private var lastRawX: Float = 0f
    private var lastRawY: Float = 0f
    private var dragging: Boolean = false
    /**
     * Screen position at ACTION_DOWN. handleMove measures distance from here, not from the last
     * event.
     */
    private var downRawX: Float = 0f
    private var downRawY: Float = 0f
    /**
     * Threshold that handleMove compares against. It stays 0 here, so any movement off the down
     * point counts.
     */
    private var touchSlop: Float = 0f
    private var gestureDetector = GestureDetector(context,
            object : GestureDetector.OnGestureListener {
                override fun onShowPress(e: MotionEvent?) {
                }

                // A tap ends the gesture without handleMove ever setting dragging, so the listener
                // fires only for gestures that never became drags.
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    if (!dragging) {
                        tapListener?.onClick()
                    }
                    return false
                }

                override fun onDown(e: MotionEvent?): Boolean {
                    return false
                }

                override fun onFling(
                        e1: MotionEvent?,
                        e2: MotionEvent?,
                        velocityX: Float,
                        velocityY: Float,
                ): Boolean {
                    return false
                }

                override fun onScroll(
                        e1: MotionEvent?,
                        e2: MotionEvent?,
                        distanceX: Float,
                        distanceY: Float,
                ): Boolean {
                    return false
                }

                override fun onLongPress(e: MotionEvent?) {
                }

            }
    )
    private var tapListener: DialogMarker? = null

    private var inParent = false

    fun setTapListener(listener: DialogMarker) {
        this.tapListener = listener
    }

    fun setInParent(inParent: Boolean) {
        this.inParent = inParent
    }

    /**
     * Returning true once dragging is set takes the gesture away from the children; until then
     * they keep receiving it. Each DOWN resets the drag state.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = ev.rawX
                    downRawY = ev.rawY
                    moveDistance = 0f
                    prevMoveDistance = 0f
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    handleMove(ev)
                }
            }
            lastRawX = ev.rawX
            lastRawY = ev.rawY
        }
        return dragging
    }

    /**
     * Largest single-axis distance from the down point, at the latest move and at the move before
     * it.
     */
    private var moveDistance: Float = 0f
    private var prevMoveDistance = 0f

    // Dragging starts once two consecutive moves exceed the touch slop
    private fun handleMove(event: MotionEvent) {
        val distanceX = abs(event.rawX - downRawX)
        val distanceY = abs(event.rawY - downRawY)
        prevMoveDistance = moveDistance
        moveDistance = max(distanceX, distanceY)
        if (prevMoveDistance > touchSlop
                && moveDistance > touchSlop) {
            dragging = true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            gestureDetector.onTouchEvent(it)
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (dragging) {
                        // Per-event delta in screen pixels.
                        var dx: Float = event.rawX - lastRawX
                        var dy: Float = event.rawY - lastRawY
                        if (inParent) {
                            val container = parent as? ViewGroup
                            if (container != null) {
                                // Clamps so the view stays inside the parent. For example, with
                                // parent width 1000, width 200, x 750 and dx 100, the sum 1050 is
                                // at least 1000, so dx becomes 1000 − 750 − 200 = 50. Here x
                                // already includes the translation.
                                if (this.x + dx <= 0) {
                                    dx = -x
                                }
                                if (this.x + dx + width >= container.width) {
                                    dx = container.width - x - width
                                }
                                if (this.y + dy <= 0) {
                                    dy = -y
                                }
                                if (this.y + dy + height >= container.height) {
                                    dy = container.height - y - height
                                }
                            }
                        }
                        // The translation is applied later, once the posted runnable runs on the
                        // UI thread.
                        post(DragTranslateRunnable(dx, dy, this, event))

                    } else {
                        // Moves that arrive here directly still need two consecutive over-slop
                        // moves before a drag starts.
                        handleMove(event)
                    }
                }
            }
            lastRawX = it.rawX
            lastRawY = it.rawY
        }
        // Consuming every event, including DOWN, keeps the rest of the gesture coming here.
        return true
    }

}
