/*
 * A countdown widget that shows a plain number or a Lottie animation, depending on how many
 * seconds remain. It keeps no counter, so the caller calls showCountdown for each new remaining
 * time. hideCountdown hides the widget. Both methods stop the ticker sound under the caller's
 * soundTag, the same tag used to load it in the final seconds.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.quiz.ui.QuizSoundPlayer

class CountDownClock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {


    init {
        View.inflate(context, R.layout.layout_countdown_clock, this)

        // The primary typeface is applied to the number only when UiConfig returns one; otherwise
        // the layout's font stays.
        val typeface = UiConfig.getInstance().fontSupport.getPrimaryTypeface()
        typeface?.let {
            val textView = findViewById<TextView?>(R.id.tv_countdown)
            textView?.typeface = it
        }
    }

    /**
     * Calls with 7, 6, 5, 4 show "7" and "6", then 5 starts the animation and 4 returns early;
     * zero or below hides the widget.
     */
    fun showCountdown(time: Int, soundTag: String, shouldAlert: Boolean) {
        if (time > 0) {
            if (time > 5) {
                // More than five seconds left: show the plain number
                setLottieVisible(false)
                findViewById<TextView?>(R.id.tv_countdown)?.text = time.toString()
                if (findViewById<LottieAnimationView?>(R.id.lottie_countdown)?.isAnimating == true) {
                    findViewById<LottieAnimationView?>(R.id.lottie_countdown)?.cancelAnimation()
                }
                QuizSoundPlayer.stop(R.raw.countdown_ticker, soundTag)
            } else {
                // Last five seconds: play the animation once
                setLottieVisible(true)
                // Returning here stops repeated calls in the last five seconds from restarting the
                // animation or loading the sound again.
                if (findViewById<LottieAnimationView?>(R.id.lottie_countdown)?.isAnimating == true) {
                    return
                }
                findViewById<LottieAnimationView?>(R.id.lottie_countdown)?.playAnimation()
                if (shouldAlert) {
                    QuizSoundPlayer.load( context, R.raw.countdown_ticker, soundTag)
                }
            }
            this.visibility = View.VISIBLE
        } else {
            hideCountdown(soundTag)
        }
    }

    fun hideCountdown(soundTag: String) {
        // Cancelling makes isAnimating false, so a later call with time 1 to 5 starts the
        // animation again.
        findViewById<LottieAnimationView?>(R.id.lottie_countdown)?.cancelAnimation()
        this.visibility = View.GONE
        QuizSoundPlayer.stop(R.raw.countdown_ticker, soundTag)
    }

    /**
     * Each call leaves exactly one of the animation and the number text visible.
     */
    private fun setLottieVisible(visible: Boolean) {
        if (visible) {
            findViewById<LottieAnimationView?>(R.id.lottie_countdown)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_countdown)?.visibility = View.GONE
        } else {
            findViewById<LottieAnimationView?>(R.id.lottie_countdown)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tv_countdown)?.visibility = View.VISIBLE
        }
    }
}
