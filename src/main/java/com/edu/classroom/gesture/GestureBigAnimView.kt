package com.edu.classroom.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * The room's host of the big gesture animation: one full-size Lottie view, shown by GestureAnimator and stopped and
 * hidden again on release.
 */
class GestureBigAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), GestureAnimationHost {

    override val animationView = LottieAnimationView(context).also {
        it.visibility = View.GONE
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun release() {
        animationView.cancelAnimation()
        animationView.visibility = View.GONE
    }
}
