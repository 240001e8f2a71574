/*
 * A hint overlay whose text and Lottie image the caller sets after construction. Every constructor
 * inflates the same layout into the view itself, so both setters find their children whichever
 * constructor was used.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R

class GestureTips: FrameLayout {

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        View.inflate(context, R.layout.gesture_tips_layout, this)
    }

    fun setTipText(resid: Int) {
        findViewById<TextView>(R.id.gesture_tip_tv)?.setText(resid)
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the animation only.
     */
    fun setTipImageVisible(visibility: Int) {
        findViewById<LottieAnimationView>(R.id.gesture_tip_animation_view).visibility = visibility
    }

}
