/*
 * Plays a dialog's entry animation on a view by running three animators together: an elastic 500
 * ms move and scale, a linear 180 ms fade, and a linear 180 ms change of the dialog window's dim
 * amount. The view is first set to its start values. A post delayed by 500 ms then forces the end
 * values and calls animationEnd, so the callback is tied to that post and not to the animator set.
 */
package com.edu.classroom.base.ui.extension

import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator

@SuppressLint("CI_ByteDanceKotlinRules_Method_Lambda")
@JvmOverloads
fun playAnimation(
    v: View?, dialog: Dialog?,
    startX: Float = 0f, startY: Float = 0f,       // 由startX, startY 移动到 endX, endY
    endX: Float = 0f, endY: Float = 0f,
    startScale: Float = 0f, endScale: Float = 1f, // 由 startScale 到 endScale
    startAlpha: Float = 0f, endAlpha: Float = 1f, // 由 startAlpha 到 endAlpha
    startDim: Float = 0f, endDim: Float = 0.7f,   // 由 startDim 到 endDim
    animationEnd: () -> Unit = { /* need nothing */ }, // 动画结束回调
    overshoot: Float = 1.2f                       // 动画系数
) {
    // The names translateX, translateY and scale are only keys read back in the update listener,
    // not view property names; one scale value drives both axes.
    val moveAnim = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("translateX", startX, endX),
        PropertyValuesHolder.ofFloat("translateY", startY, endY),
        PropertyValuesHolder.ofFloat("scale", startScale, endScale)
    )
    moveAnim.interpolator = ElasticInterpolator(overshoot)
    moveAnim.addUpdateListener {
        v?.translationX = moveAnim.getAnimatedValue("translateX") as Float
        v?.translationY = moveAnim.getAnimatedValue("translateY") as Float
        v?.scaleX = moveAnim.getAnimatedValue("scale") as Float
        v?.scaleY = moveAnim.getAnimatedValue("scale") as Float
    }
    moveAnim.duration = 500L

    val alphaAnim = ValueAnimator.ofFloat(startAlpha, endAlpha)
    alphaAnim.interpolator = LinearInterpolator()
    alphaAnim.addUpdateListener { v?.alpha = alphaAnim.animatedValue as Float }
    alphaAnim.duration = 180L

    val dimAnim = ValueAnimator.ofFloat(startDim, endDim)
    dimAnim.interpolator = LinearInterpolator()
    dimAnim.addUpdateListener {
        // Dim is applied only while the dialog is showing; any exception from the window is
        // printed and swallowed.
        if (dialog?.isShowing == true) {
            try {
                dialog.window?.setDimAmount(dimAnim.animatedValue as Float)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    dimAnim.duration = 180L

    // 设置初始状态，500ms 后兜底设置最终状态
    v?.apply {
        alpha = startAlpha
        scaleX = startScale
        scaleY = startScale
        translationX = startX
        translationY = startY
        // The post runs 500 ms later, matching moveAnim's duration, so the final state holds even
        // if frames were dropped; when v is null this block is skipped and animationEnd is never
        // called.
        postDelayed({
            alpha = endAlpha
            scaleX = endScale
            scaleY = endScale
            translationX = endX
            translationY = endY
            animationEnd()
        }, 500)
    }

    val animSet = AnimatorSet()
    animSet.playTogether(moveAnim, alphaAnim, dimAnim)
    animSet.start()
}
