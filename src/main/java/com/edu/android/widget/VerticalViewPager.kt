/*
 * Makes a ViewPager page vertically by swapping the touch axes before the horizontal pager logic
 * sees them. Each event's x is rescaled from its y and the reverse, so a vertical drag is read as
 * a horizontal one.
 */
package com.edu.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.edu.android.viewpager.DefaultTransformer

class VerticalViewPager @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
        ViewPager(context!!, attrs) {

    init {
        setPageTransformer(false, DefaultTransformer())
    }

    // Maps the touch point so that vertical swipes drive the horizontal pager
    private fun swapMotionEventAxes(event: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        // With width 1080 and height 1920, a touch at y = 960 becomes x = 540, keeping the same
        // fraction of the span.
        val swappedX = event.y / height * width
        val swappedY = event.x / width * height
        event.setLocation(swappedX, swappedY)
        return event
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapMotionEventAxes(event))
        // The event is changed in place, so it is swapped again here to restore its original
        // position for later handlers.
        swapMotionEventAxes(event)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(swapMotionEventAxes(ev))
    }
}
