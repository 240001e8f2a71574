/*
 * Frame layout that drives a ViewAlphaAnimator from its own touch events. It calls press on down
 * and release on up or cancel, and does so only while the view is enabled.
 */
package com.edu.classroom.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 点击会自动带有动画的frameLayout
 */
class ClickAnimFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val mAnimController: ViewAlphaAnimator
        get() {
            return animController.value
        }

    /**
     * Created on the first touch, so a layout that is never touched never builds an animator.
     */
    private val animController: Lazy<ViewAlphaAnimator> = lazy {
        ViewAlphaAnimator(this)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isEnabled) {
                    mAnimController.press()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isEnabled) {
                    mAnimController.release()
                }
            }
        }
        // Consumption is still decided by FrameLayout, so clicks work the same as without the
        // animator.
        return super.onTouchEvent(event)
    }
}
