/*
 * Turns touches on an attached view into horizontal scrubbing of an integer offset, plus tap
 * notifications. attach stores the OffsetProvider and GestureCallback and routes the view's
 * touches to handleTouch. On down, handleTouch records the start offset. On move, it classes the
 * gesture as vertical, which it then ignores until up, or as a horizontal drag, which it maps to a
 * clamped offset. A GestureDetector also sees accepted events and forwards confirmed single taps
 * and double taps.
 */
package com.edu.classroom.teach.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bytedance.common.utility.n
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class GestureHandler(private val context: Context) {

    /**
     * Read at down; every move computes the new offset from this value plus total travel, not from
     * the last reported offset.
     */
    private var startOffset = 0

    private var isDragging = false
    private var currentOffset = 0

    /**
     * Starts at 0; handleTouch drops any event whose pointer id differs from it.
     */
    private var activePointerId = 0
    private var downX = 0
    private var downY = 0
    /**
     * Position of the last applied move; a move is applied only after travelling more than 3
     * pixels from here.
     */
    private var prevX = 0
    private var prevY = 0
    private var currentX = 0
    private var currentY = 0

    private val screenWidth = n.a(context)
    private val touchSlop = 15
    private val dragThreshold = n.b(context, 10f)

    /**
     * Stays true from the move that classed the gesture as vertical until the next up or cancel.
     */
    private var isHorizontalReject = false // 竖直方向滑动时不处理

    private var controllerView: View? = null

    private var offsetProvider: OffsetProvider? = null
    private var callback: GestureCallback? = null

    private val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            callback?.onSingleTap()
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            callback?.onDoubleTap()
            return true
        }
    }

    private val gestureDetector: GestureDetector = GestureDetector(context, gestureListener)

    fun getDragThreshold(): Float {
        return dragThreshold
    }

    /**
     * Replaces the view's touch listener, so this handler receives all of that view's touch
     * events.
     */
    fun attach(controllerView: View, offsetProvider: OffsetProvider, callback: GestureCallback) {
        this.offsetProvider = offsetProvider
        this.callback = callback
        this.controllerView = controllerView

        controllerView.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent): Boolean = handleTouch(event)
        })
    }

    fun handleTouch(event: MotionEvent?): Boolean {

        if (event == null || offsetProvider == null) {
            return false
        }

        val pointerId = event.getPointerId(event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT)

        if (activePointerId != pointerId) {
            return false
        }

        // Compared against the raw action, so actions carrying pointer-index bits match no branch.
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                startOffset = offsetProvider!!.getOffset()

                activePointerId = event.getPointerId(event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT)

                downX = event.x.toInt()
                downY = event.y.toInt()
                prevX = downX
                prevY = downY
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isHorizontalReject) {
                    currentX = event.x.toInt()
                    currentY = event.y.toInt()

                    // Example: down at (100,100), move to (110,120); dy 20 exceeds the slop of 15
                    // and beats dx 10, so the gesture is vertical.
                    if (!isDragging
                        && (abs(currentY - downY) > touchSlop || abs(currentX - downX) > touchSlop)
                        && abs(currentY - downY) > abs(currentX - downX)
                    ) {
                        // 竖直方向大于水平方向，不拦截
                        isHorizontalReject = true

                        return false
                    }

                    // onScrollStart fires once per gesture, with the offset read at down.
                    if (abs(currentX - downX) >= touchSlop) {
                        if (!isDragging) {
                            callback?.onScrollStart(startOffset)
                        }
                        isDragging = true
                    }

                    if (isDragging && sqrt(((currentX - prevX) * (currentX - prevX) + (currentY - prevY) * (currentY - prevY)).toDouble()) > 3) {

                        val dx = currentX - downX

                        val maxOffset = offsetProvider!!.getMaxOffset()
                        // Example: screenWidth 1000, maxOffset 500, startOffset 100, dx 250 gives
                        // 250/5000*500 = 25, so 125, then clamped to 0..500.
                        val newOffset = startOffset + (dx / (screenWidth * 5f) * maxOffset).toInt()
                        currentOffset = min(max(newOffset, 0), maxOffset)

                        // Skipped when the provider already holds this offset, such as when the
                        // drag is pinned at either end.
                        if (offsetProvider!!.getOffset() != currentOffset) {
                            callback?.onScrollProgress(currentOffset, dx, 0)
                        }

                        prevX = currentX
                        prevY = currentY
                    }
                }

                // Moves return here, so they reach the detector once and skip the shared call
                // below.
                gestureDetector.onTouchEvent(event)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                // Vertical or tap-only gestures end without onScrollEnd.
                if (isDragging) {
                    callback?.onScrollEnd(currentOffset)
                }

                isHorizontalReject = false
                isDragging = false
            }
        }

        // Down and up events reach the detector here, letting it confirm taps.
        gestureDetector.onTouchEvent(event)

        return true
    }

    companion object
}
