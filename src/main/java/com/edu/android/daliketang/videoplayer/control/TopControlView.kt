/*
 * A player overlay bar with a back button and a title that slides down and fades in when shown,
 * then slides up, fades out and collapses when hidden. A PlayerFacade is attached through
 * bindWrapper, and the back button sends exitFullScreen to it. onStartChanged routes the show or
 * hide signal to the two animation methods. Both methods read the container's current height to
 * set how far it slides.
 */
package com.edu.android.daliketang.videoplayer.control

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer

open class TopControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ControlLayer {

    var controlWrapper: PlayerFacade? = null

    init {
        inflate(context, R.layout.video_player_top_control_view, this)

        // The bar starts collapsed, so nothing shows until showTopBar runs.
        findViewById<ConstraintLayout>(R.id.top_container).visibility = View.GONE

        val backButton = findViewById<ImageView>(R.id.back)
        backButton.setOnClickListener {
            // The wrapper is null until bindWrapper is called, so a tap before binding does
            // nothing.
            controlWrapper?.exitFullScreen()
        }
    }

    override fun getView(): TopControlView {
        return this
    }

    fun setTitle(title: String?) {
        val view = findViewById<TextView>(R.id.title)
        view.text = title
    }


    override fun bindWrapper(controlWrapper: PlayerFacade) {
        this.controlWrapper = controlWrapper
    }


    fun showTopBar() {
        // The container is made visible before animating so the animation can be drawn.
        findViewById<ConstraintLayout>(R.id.top_container).visibility = View.VISIBLE

        // If the container is 120 px tall, it starts 120 px above its resting place and slides to
        // 0. If it has never been laid out, its height is 0 and it only fades in.
        val yOffset = -findViewById<ConstraintLayout>(R.id.top_container).height.toFloat()

        val translateAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, yOffset, Animation.ABSOLUTE, 0f
        )

        val alphaAnimation = AlphaAnimation(
            0f, 1f
        )

        // Passing true makes both child animations share the set's interpolator. The 400 ms
        // duration applies to both.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration = 400

        // No callbacks are needed on show, so a listener that does nothing is attached.
        animationSet.setAnimationListener(EmptyAnimationListener())

        findViewById<ConstraintLayout>(R.id.top_container).startAnimation(animationSet)

    }

    fun hideTopBar() {

        val yOffset = -findViewById<ConstraintLayout>(R.id.top_container).height.toFloat()

        val translateAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, yOffset
        )

        val alphaAnimation = AlphaAnimation(
            1f, 0f
        )

        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.duration = 400

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Without fillAfter, the view returns to its resting place when the animation
                // ends. Setting GONE here keeps it hidden and stops it from taking touches.
                findViewById<ConstraintLayout>(R.id.top_container).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        findViewById<ConstraintLayout>(R.id.top_container).startAnimation(animationSet)
    }

    /**
     * true shows the bar and false hides it. Each call restarts the matching animation from its
     * start values.
     */
    override fun onStartChanged(start: Boolean) {
        if (start) {
            showTopBar()
        } else {
            hideTopBar()
        }
    }

    fun getContainerView(): ConstraintLayout {
        return findViewById<ConstraintLayout>(R.id.top_container)

    }

    internal class EmptyAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }
}
