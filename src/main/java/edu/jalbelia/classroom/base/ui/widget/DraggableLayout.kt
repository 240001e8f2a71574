/*
 * Lets the user drag a ConstraintLayout around by changing its translation. onInterceptTouchEvent
 * resets the drag state on each down, then watches moves until checkDragThreshold sets isDragging.
 * From then on it returns true, so the rest of the gesture goes to onTouchEvent, which moves the
 * view by the raw-coordinate change since the previous event. Both handlers record
 * lastRawX/lastRawY after each event, so that delta always spans a single event. With inParent
 * set, each step is clipped to the parent's bounds.
 */
package edu.jalbelia.classroom.base.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs
import kotlin.math.max

/**
 * 可拖动的Layout
 */
class DraggableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 单击监听器
     */
    private var tapListener: IDownloader? = null

    /**
     * 是否限制在父布局内拖动，默认为false
     */
    var inParent = false

    private var lastRawX = 0f
    private var lastRawY = 0f

    private var isDragging = false
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Scaled touch slop in pixels.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

    //移动距离
    private var moveDistance = 0f

    //上一次移动距离
    private var previousDistance = 0f

    private var gestureDetector: GestureDetector? = null

    fun setTapListener(listener: IDownloader) {
        this.tapListener = listener
    }

    /**
     * isDragging is cleared only on ACTION_DOWN here, so once a drag starts it lasts until the
     * next gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = it.rawX
                    downRawY = it.rawY
                    moveDistance = 0f
                    previousDistance = 0f
                    isDragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    checkDragThreshold(it)
                }
            }
            lastRawX = it.rawX
            lastRawY = it.rawY
        }
        return isDragging
    }

    /**
     * Distance is the larger of the x and y offsets from the down point, and two samples in a row
     * must exceed the slop. With a slop of 8, moves of 10 then 12 start a drag on the second call.
     */
    private fun checkDragThreshold(ev: MotionEvent) {
        val moveX = abs(ev.rawX - downRawX)
        val moveY = abs(ev.rawY - downRawY)
        previousDistance = moveDistance
        moveDistance = max(moveX, moveY)
        if (previousDistance > touchSlop && moveDistance > touchSlop) {
            isDragging = true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            gestureDetector?.onTouchEvent(it)
            if (it.action == MotionEvent.ACTION_MOVE) {
                if (isDragging) {
                    val translationX = it.rawX - lastRawX
                    val translationY = it.rawY - lastRawY

                    var x = translationX
                    var y = translationY
                    // The clipping uses x and y, which include translation. For example, with x at
                    // 5 and a step of -10 the step becomes -5, so the view lands at 0. With parent
                    // width 400, width 100, x at 290 and a step of 20, the step becomes 10.
                    if (inParent && parent is ViewGroup) {
                        val parent = parent as ViewGroup
                        if (this@DraggableLayout.x + x <= 0) {
                            x = -this@DraggableLayout.x
                        }

                        if (this@DraggableLayout.x + x + width >= parent.width) {
                            x = parent.width - this@DraggableLayout.x - width
                        }

                        if (this@DraggableLayout.y + y <= 0) {
                            y = -this@DraggableLayout.y
                        }

                        if (this@DraggableLayout.y + y + height >= parent.height) {
                            y = parent.height - this@DraggableLayout.y - height
                        }
                    }
                    // The clipped deltas are captured now and added to translation on a later pass
                    // of the message queue.
                    post {
                        if (x != 0f) {
                            this@DraggableLayout.translationX += x
                        }
                        if (y != 0f) {
                            this@DraggableLayout.translationY += y
                        }
                    }
                } else {
                    checkDragThreshold(it)
                }
            }
            lastRawX = it.rawX
            lastRawY = it.rawY
        }
        // Returning true keeps later events of the gesture coming to this view.
        return true
    }
}
