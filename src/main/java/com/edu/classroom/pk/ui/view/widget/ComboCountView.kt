/*
 * Shows a combo counter of up to three digit images that pop when their digit changes and fade out
 * after a pause. Callers use show() to fade and slide the view in, then call setCombo() for each
 * new count. setCombo splits the count into digits, sizes and shows the needed digit groups,
 * animates only the digits that changed and restarts the fade-out timer. The cached digits are
 * shared between setCombo and reset, and the fade-out calls reset once the view is fully
 * transparent, so the next combo animates every digit.
 */
package com.edu.classroom.pk.ui.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.utils.ComboCountIcons


import org.jetbrains.anko.g

/**
 * 连击数view
 * 传入数字时播放动画，连击数的UI有100位、10-99、1-9三种情况
 */
class ComboCountView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    /**
     * Drives show(), and its update listener is replaced on every show call.
     */
    private val fadeInAnimator: ValueAnimator
    private val fadeOutAnimator: ObjectAnimator

    private var firstDigitAnimator: ValueAnimator? = null
    private var secondDigitAnimator: ValueAnimator? = null
    private var thirdDigitAnimator: ValueAnimator? = null

    private var comboCount = 0
    /**
     * These are the digits last drawn, where -1 means that position is not shown; setCombo
     * compares against them to decide which digits animate.
     */
    private var firstDigit = -1
    private var secondDigit = -1
    private var thirdDigit = -1

    init {
        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // PathInterpolator exists only from API 21, so older devices keep the default
            // interpolator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                interpolator = PathInterpolator(0.66f, 0f, 0.34f, 1f)
            }
            duration = 250L
        }

        // The view fades from 1 to 0 after a 650 ms delay over 200 ms, so it disappears 850 ms
        // after the last setCombo.
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 200L
            startDelay = 650L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Cancelling also ends the animator, so the alpha check limits hiding and
                    // reset to a fade that actually reached 0, not one interrupted by setCombo.
                    if (alpha == 0f) {
                        visibility = View.INVISIBLE
                        reset()
                    }
                }
            })
        }

        // Attaching to this view puts the layout's digit images and groups directly among its
        // children, and every findViewById here relies on that.
        LayoutInflater.from(context).inflate(R.layout.view_combo_count, this, true)
    }

    /**
     * 显示组件
     */
    fun show() {
        fadeInAnimator.cancel()
        // Clearing the listeners first keeps a single listener when show is called repeatedly.
        fadeInAnimator.removeAllUpdateListeners()
        fadeInAnimator.addUpdateListener {
            val alpha = it.animatedValue as Float
            setAlpha(alpha)
            // The offset shrinks with alpha, from -g.a(context, 150) when transparent to 0 when
            // opaque.
            translationX = -g.a(context, 150)*(1-alpha)
        }
        visibility = View.VISIBLE
        fadeInAnimator.start()
    }

    /**
     * 设置连击数
     */
    @Synchronized
    fun setCombo(count: Int) {
        // Counts above 999 show 999, and zero or negative counts leave all digits at -1 and hide
        // every group.
        val combo = count.coerceAtMost(999)

        var newFirstDigit = -1
        var newSecondDigit = -1
        var newThirdDigit = -1

        // For example, 205 gives digits 2, 0, 5; the last shown digit gets the fixed width
        // g.a(context, 50) and the others wrap content.
        if (100 <= combo && 999 >= combo) {
            newFirstDigit = combo / 100
            newSecondDigit = (combo % 100) / 10
            newThirdDigit = combo % 10

            findViewById<ImageView>(R.id.comboCountFirst).apply {
                val layoutParams = this.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                this.layoutParams = layoutParams
            }

            findViewById<ImageView>(R.id.comboCountSecond).apply {
                val layoutParams = this.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                this.layoutParams = layoutParams
            }

            findViewById<ImageView>(R.id.comboCountThird).apply {
                val layoutParams = this.layoutParams
                layoutParams.width = g.a(this@ComboCountView.context, 50)
                this.layoutParams = layoutParams
            }
        } else if (10 <= combo && 99 >= combo) {
            // For example, 42 gives 4 and 2, while the third digit stays -1 and its group is
            // hidden.
            newFirstDigit = combo / 10
            newSecondDigit = combo % 10

            findViewById<ImageView>(R.id.comboCountFirst).apply {
                val layoutParams = this.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                this.layoutParams = layoutParams
            }

            findViewById<ImageView>(R.id.comboCountSecond).apply {
                val layoutParams = this.layoutParams
                layoutParams.width = g.a(this@ComboCountView.context, 50)
                this.layoutParams = layoutParams
            }
        } else if (1 <= combo && 9 >= combo) {
            // A single digit goes in the first slot with the fixed width.
            findViewById<ImageView>(R.id.comboCountFirst).apply {
                val layoutParams = this.layoutParams
                layoutParams.width = g.a(this@ComboCountView.context, 50)
                this.layoutParams = layoutParams
            }

            newFirstDigit = combo
        }


        //如果设置的数字与原数字不相同，播放动画
        if (newFirstDigit > 0) {
            // The leading digit is never 0, hence the > 0 test above. An unchanged digit keeps its
            // image and does not pop, so going from 42 to 43 animates only the second slot.
            if (newFirstDigit != firstDigit) {
                findViewById<Group>(R.id.firstNum).visibility = View.VISIBLE
                animateDigit(findViewById(R.id.comboCountFirst), newFirstDigit, firstDigitAnimator)
            }
        } else {
            // The group is hidden only if it is not already gone, and any running view animation
            // on its image is cancelled first.
            if (findViewById<Group>(R.id.firstNum).visibility != View.GONE) {
                findViewById<ImageView>(R.id.comboCountFirst)?.animate()?.cancel()
                findViewById<Group>(R.id.firstNum).visibility = View.GONE
            }
        }

        // Lower digits can be 0, as in 205, so the test here is >= 0.
        if (newSecondDigit >= 0) {
            if (newSecondDigit != secondDigit) {
                findViewById<Group>(R.id.secondNum).visibility = View.VISIBLE
                animateDigit(findViewById(R.id.comboCountSecond), newSecondDigit, secondDigitAnimator)
            }
        } else {
            if (findViewById<Group>(R.id.secondNum).visibility != View.GONE) {
                findViewById<ImageView>(R.id.comboCountSecond)?.animate()?.cancel()
                findViewById<Group>(R.id.secondNum).visibility = View.GONE
            }
        }

        if (newThirdDigit >= 0) {
            if (newThirdDigit != thirdDigit) {
                findViewById<Group>(R.id.thirdNum).visibility = View.VISIBLE
                animateDigit(findViewById(R.id.comboCountThird), newThirdDigit, thirdDigitAnimator)
            }
        } else {
            if (findViewById<Group>(R.id.thirdNum).visibility != View.GONE) {
                findViewById<ImageView>(R.id.comboCountThird)?.animate()?.cancel()
                findViewById<Group>(R.id.thirdNum).visibility = View.GONE
            }
        }

        this.comboCount = count.coerceAtMost(999)
        this.firstDigit = newFirstDigit
        this.secondDigit = newSecondDigit
        this.thirdDigit = newThirdDigit

        //连击数消失定时
        fadeOutAnimator.cancel()
        // Full opacity is restored and the delayed fade-out restarts, so each new count extends
        // the time on screen.
        alpha = 1f
        fadeOutAnimator.start()
    }

    /**
     * 每位连击数图片的跳动
     */
    private fun animateDigit(digitView: ImageView, number: Int, animator: ValueAnimator?) {

        // Replaces the digit image from ComboCountIcons and scales it linearly from 1.3 down to
        // 1.0 over 80 ms.
        digitView?.animate()?.cancel()
        digitView.setImageResource(ComboCountIcons.getComboDrawable(number))
        val scalingAnimatorX = ObjectAnimator.ofFloat(digitView, View.SCALE_X, 1.3f, 1.0f)
        val scalingAnimatorY = ObjectAnimator.ofFloat(digitView, View.SCALE_Y, 1.3f, 1.0f)
        AnimatorSet().apply {
            playTogether(scalingAnimatorX, scalingAnimatorY)
            duration = 80
            interpolator = LinearInterpolator()
            setTarget(digitView)
        }.start()
    }

    /**
     * Forgets the drawn digits so the next setCombo treats every position as changed; group
     * visibility is left as it is.
     */
    @Synchronized
    fun reset() {
        findViewById<ImageView>(R.id.comboCountFirst)?.animate()?.cancel()
        findViewById<ImageView>(R.id.comboCountSecond)?.animate()?.cancel()
        findViewById<ImageView>(R.id.comboCountThird)?.animate()?.cancel()
        comboCount = 0
        firstDigit = -1
        secondDigit = -1
        thirdDigit = -1
    }


}
