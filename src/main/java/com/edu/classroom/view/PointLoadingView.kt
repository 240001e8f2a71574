/*
 * Draws a horizontal row of a text label followed by three dots that fade in one after another,
 * hold, fade out together and repeat. Label text, colour and size come from styled attributes at
 * construction, and the colour and size are applied to the dots too. Visibility callbacks and
 * detaching start and stop the loop, and startAnimation and stopAnimation can also be called
 * directly.
 */
package com.edu.classroom.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.R

/**
 * 带三个点的loading动画
 *
 */
internal class PointLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Only initAttributes reads these, so assigning them after construction changes no view.
     */
    var text: String? = null
    var textColor: Int? = null
    var textSize: Float? = null

    private var isAnimating = false
    private val dotsContainer = LinearLayout(context)
    private val dot1 = TextView(context)
    private val dot2 = TextView(context)
    private val dot3 = TextView(context)
    /**
     * A single AnimatorSet is reused on every start.
     */
    private val animatorSet = AnimatorSet()

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(
        context: Context, attrs: AttributeSet?
    ) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.PointLoadingView, 0, 0
        )
        text = typedArray.getString(R.styleable.PointLoadingView_loading_text)
        // The colour is read as a plain int with a fixed default; the size defaults to 14 and is
        // applied in sp.
        textColor = typedArray.getInt(R.styleable.PointLoadingView_loading_textColor, 0xFF0F423F.toInt())
        textSize = typedArray.getFloat(R.styleable.PointLoadingView_loading_textSize, 14f)
        typedArray.recycle()

        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        val loadingText = TextView(context)
        loadingText.text = text
        textColor?.let {
            loadingText.setTextColor(it)
        }

        textSize?.let {
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }
        addView(loadingText)

        initDots()
    }

    /**
     * Called for visibility changes of this view or an ancestor, and on attach. The dot loop runs
     * only while shown: a hidden ancestor (the host's net_bad) keeps it stopped.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == View.VISIBLE && isShown) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    @SuppressLint("NewApi")
    private fun initDots() {
        dotsContainer.orientation = HORIZONTAL
        dotsContainer.gravity = Gravity.CENTER
        dot1.text = "."
        dot2.text = "."
        dot3.text = "."

        // Dots start fully transparent so nothing shows before the loop runs.
        textColor?.let {
            dot1.setTextColor(it)
            dot1.alpha = 0f
            dot2.setTextColor(it)
            dot2.alpha = 0f
            dot3.setTextColor(it)
            dot3.alpha = 0f
        }

        textSize?.let {
            dot1.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            dot2.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            dot3.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }

        dotsContainer.addView(dot1)
        dotsContainer.addView(dot2)
        dotsContainer.addView(dot3)
        addView(dotsContainer)
    }

    fun startAnimation() {
        // Stopping a running loop first makes a second call restart from the beginning.
        if (isAnimating) {
            stopAnimation()
        }
        dot1.alpha = 0f
        dot2.alpha = 0f
        dot3.alpha = 0f

        val alpha11 = ObjectAnimator.ofFloat(dot1, View.ALPHA, 0.0f, 1.0f)
        val alpha21 = ObjectAnimator.ofFloat(dot2, View.ALPHA, 0.0f, 1.0f)
        val alpha31 = ObjectAnimator.ofFloat(dot3, View.ALPHA, 0.0f, 1.0f)
        // Same start and end value, so this step only holds the dots visible for 500 ms before the
        // fade-out.
        val objectAnimator04 = ObjectAnimator.ofFloat(dotsContainer, View.ALPHA, 1.0f, 1.0f)
        objectAnimator04.duration = 500L
        val alpha = ObjectAnimator.ofFloat(dotsContainer, View.ALPHA, 1.0f, 0.0f)
        animatorSet.playSequentially(alpha11, alpha21, alpha31, objectAnimator04, alpha)
        // Restarting on end makes the sequence loop; stopAnimation removes this listener to break
        // the loop.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                isAnimating = true
                animatorSet.start()
            }
        })
        isAnimating = true
        animatorSet.start()
    }

    fun stopAnimation() {
        // Listeners go first because end() fires onAnimationEnd, which would otherwise start the
        // set again.
        animatorSet.removeAllListeners()
        animatorSet.end()
        animatorSet.cancel()
        isAnimating = false
    }
}
