/*
 * Drives dialog entrance and exit effects and a rotation wobble with ValueAnimator. slideDialog
 * and animateDialog animate named float values and copy them each frame onto the content view's
 * translation, scale or alpha and onto the dialog window's dim amount. The dim is written only
 * while the dialog is showing. A null view or dialog leaves that target untouched instead of
 * failing.
 */
@file:JvmName("DialogAnimationsKt")

package com.edu.android.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Dialog
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 对话框内容从底部滑入或滑出，同时改变窗口背景暗度
 */
@JvmOverloads
fun slideDialog(view: View?, dialog: Dialog?, isDismiss: Boolean = false, animationEnd: () -> Unit = {},
                startDim: Float = 0.0f, endDim: Float = 0.7f, time: Long = 300L) {
    // Nothing runs if either the dialog or the view is null; the lambda returns the started
    // animator, but slideDialog discards it.
    runIfBothNonNull(dialog, view) { theDialog, theView ->
        val translateProperty = if (isDismiss) arrayOf(PropertyValuesHolder.ofFloat("translateY", 0f,
            theView.measuredHeight.toFloat()), PropertyValuesHolder.ofFloat("dim", endDim, startDim)) else arrayOf(PropertyValuesHolder.ofFloat("translateY", theView.measuredHeight.toFloat(), 0f),
            PropertyValuesHolder.ofFloat("dim", startDim, endDim))
        val translateFadeAnimator = ValueAnimator.ofPropertyValuesHolder(*translateProperty)
        translateFadeAnimator.interpolator = BezierInterpolator(0.15f, 0.12f, 0f, 1f)
        val borderUpdateListener = ValueAnimator.AnimatorUpdateListener {
            // Frames that arrive after the dialog stops showing are skipped; the casts are
            // guarded, so a failure only logs.
            if (theDialog.isShowing) {
                try {
                    theView.translationY = translateFadeAnimator.getAnimatedValue("translateY") as Float
                    theDialog.window?.setDimAmount(translateFadeAnimator.getAnimatedValue("dim") as Float)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        translateFadeAnimator.addUpdateListener(borderUpdateListener)
        translateFadeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // Applies the start values at once, matching the first frame the animator will
                // produce.
                if (theDialog.isShowing) {
                    try {
                        if (isDismiss) {
                            theView.translationY = 0f
                            theDialog.window?.setDimAmount(endDim)
                        } else {
                            theView.translationY = theView.measuredHeight.toFloat()
                            theDialog.window?.setDimAmount(startDim)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // The callback runs even if the dialog closed mid-animation, and a cancel also reaches
            // this end callback.
            override fun onAnimationEnd(animation: Animator?) {
                animationEnd()
            }
        })
        translateFadeAnimator.duration = time
        translateFadeAnimator.start()
        translateFadeAnimator
    }
}

/**
 * 旋转抖动
 */
@JvmOverloads
fun wobbleView(view: View?, amplitude: Float = 10f, duration: Long = 450L, factor: Float = 0.4f) {
    // Rotation in degrees goes from 0 to amplitude and back to 0, and the elastic interpolator
    // adds a decaying overshoot. A null view still runs the animator, with no effect.
    val animator = ValueAnimator.ofFloat(0f, amplitude, 0f)
    animator.interpolator = ElasticInterpolator(factor)
    val updateListener = ValueAnimator.AnimatorUpdateListener {
        view?.rotation = it.animatedValue as Float
    }
    animator.addUpdateListener(updateListener)
    animator.duration = duration
    animator.start()
}

/**
 * 如果两个都不为空的话执行 block 代码块
 */
fun <T1, T2, R> runIfBothNonNull(o: T1?, o1: T2?, block: (T1, T2) -> R): R? {
    // Both values are smart-cast to non-null for block, so block never sees a null; a null input
    // yields null instead.
    return when {
        o == null || o1 == null -> null
        else -> return block(o, o1)
    }
}

/**
 * 对话框内容的平移、缩放、透明度动画，同时改变窗口背景暗度
 */
@JvmOverloads
fun animateDialog(view: View?,
                  dialog: Dialog?,
                  translateXStart: Float = 0F,
                  translateYStart: Float = 0f,
                  translateXEnd: Float = 0f,
                  translateYEnd: Float = 0f,
                  scaleStart: Float = 0f,
                  scaleEnd: Float = 1f,
                  alphaStart: Float = 0f,
                  alphaEnd: Float = 1f,
                  dimStart: Float = 0f,
                  dimEnd: Float = 0.7f,
                  animationEnd: () -> Unit = {},
                  factor: Float = 1.2f
) {
    // Translation and scale share one elastic animator lasting 500 ms; one scale value drives both
    // axes, so the defaults grow the view from 0 to 1.
    val translateFadeAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("translateX", translateXStart, translateXEnd),
            PropertyValuesHolder.ofFloat("translateY", translateYStart, translateYEnd),
            PropertyValuesHolder.ofFloat("scale", scaleStart, scaleEnd))
    translateFadeAnimator.interpolator = ElasticInterpolator(factor)
    val borderUpdateListener = ValueAnimator.AnimatorUpdateListener {
        view?.apply {
            translationX = translateFadeAnimator.getAnimatedValue("translateX") as Float
            translationY = translateFadeAnimator.getAnimatedValue("translateY") as Float
            scaleX = translateFadeAnimator.getAnimatedValue("scale") as Float
            scaleY = translateFadeAnimator.getAnimatedValue("scale") as Float
        }
    }
    translateFadeAnimator.addUpdateListener(borderUpdateListener)
    translateFadeAnimator.duration = 500

    // Alpha and dim run linearly over 180 ms, finishing well before the 500 ms transform settles.
    val alphaAnimator = ValueAnimator.ofFloat(alphaStart, alphaEnd)
    alphaAnimator.interpolator = LinearInterpolator()
    alphaAnimator.addUpdateListener {
        view?.alpha = (alphaAnimator.animatedValue) as Float
    }
    alphaAnimator.duration = 180

    val dimAnimator = ValueAnimator.ofFloat(dimStart, dimEnd)
    dimAnimator.interpolator = LinearInterpolator()
    dimAnimator.addUpdateListener {
        if (dialog?.isShowing == true) {
            try {
                dialog.window?.setDimAmount(dimAnimator.animatedValue as Float)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    dimAnimator.duration = 180

    // Start values are applied before the set starts, so the first frame does not show the view's
    // previous state.
    view?.let { v ->
        v.alpha = alphaStart
        v.scaleY = scaleStart
        v.scaleX = scaleStart
        v.translationX = translateXStart
        v.translationY = translateYStart
        // 动画结束后确保视图停在最终状态
        v.postDelayed(object : Runnable {
            override fun run() {
                v.alpha = alphaEnd
                v.scaleY = scaleEnd
                v.scaleX = scaleEnd
                v.translationX = translateXEnd
                v.translationY = translateYEnd
                animationEnd()
            }
        }, 500)
    }
    AnimatorSet().apply {
        playTogether(translateFadeAnimator, alphaAnimator, dimAnimator)
        start()
    }
}
