/*
 * Sends vertical drags that start on a scrollable SubjectiveCardView to that card instead of the
 * list. ACTION_DOWN records the touched card and the start point. Each ACTION_MOVE scrolls the
 * card by the finger delta while the gesture is more vertical than horizontal and the card can
 * still move that way. Otherwise the event goes to RecyclerView, shifted by the distance the card
 * already consumed.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * To resolve nested recyclerview scrolling problem.
 */
class SubjectiveRecyclerView : RecyclerView {
    private var scrollTarget: View? = null
    private var totalOffset: Float = 0f
    private var downX: Float = 0f
    private var lastY: Float = 0f
    private var downY: Float = 0f

    constructor(
        context: Context,
        attributeSet: AttributeSet? = null
    ) : super(context, attributeSet)

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        var result: Boolean= true
        if (e.action == MotionEvent.ACTION_DOWN) {
            scrollTarget = null
            val view = findChildViewUnder(e.x, e.y)
            if (view is SubjectiveCardView && view.getScrollRange() > 0) {
                scrollTarget = view
            }
            lastY = e.y
            downX = e.x
            downY = e.y
            totalOffset = 0f
            result = super.dispatchTouchEvent(e)
        } else if (e.action == MotionEvent.ACTION_MOVE && scrollTarget != null) {
            // Positive when the finger moves up. For example, lastY 200 and y 170 give 30.
            val offset = (lastY - e.y).toInt()
            lastY = e.y
            if (abs(e.y - downY) > abs(e.x - downX) && scrollTarget!!.canScrollVertically(offset)) {
                totalOffset += offset
                this.scrollTarget!!.scrollBy(0, offset)
            } else {
                // After the card has consumed 30px of upward travel, adding 30 to y hides that
                // travel from RecyclerView.
                e.offsetLocation(0f, totalOffset)
                result = super.dispatchTouchEvent(e)
            }
        } else if (totalOffset == 0f) {
            result = super.dispatchTouchEvent(e)
        }
        return result
    }

}
