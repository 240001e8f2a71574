/*
 * A ViewPager whose touch paging can be switched off through swipeable. When it is off, the pager
 * neither intercepts nor consumes touches, so events pass to its children. When it is on, any
 * throwable from the base touch handling is printed and the event is reported as unhandled.
 */
package edu.jalbelia.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class NonSwipeableViewPager constructor(context: Context, attrs: AttributeSet? = null)
    : ViewPager(context, attrs) {

    // 是否支持滑动
    var swipeable: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if(swipeable) {
            return super.onInterceptTouchEvent(event)
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(swipeable) {
            return try{
                super.onTouchEvent(event)
            }catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
        return false
    }

}
