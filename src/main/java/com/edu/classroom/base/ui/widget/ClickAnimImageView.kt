/*
 * Image view that calls press on a ViewAlphaAnimator on down and release on up or cancel, but only
 * while it is enabled.
 */
package com.edu.classroom.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * 点击后会自动带有动画的imageView
 */
class ClickAnimImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val mAnimController: ViewAlphaAnimator
        get() {
            return animController.value
        }

    /**
     * Lazy, so the animator exists only after the first touch reaches this view.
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
        // The superclass result is returned unchanged, so click listeners and consumption are
        // unaffected by the animator.
        return super.onTouchEvent(event)
    }
}
