/*
 * Returns a function that, given a dialog and its content view, slides the view vertically by its
 * measured height while changing the window dim amount, then starts and returns the animator.
 * isDismiss picks the direction: entry slides from measuredHeight to 0 and dims from startDim to
 * endDim, and dismissal reverses both. Nothing runs until the returned function is invoked.
 */
package com.edu.classroom.base.ui.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Dialog
import android.view.View
import com.edu.classroom.base.ui.interpolator.BezierInterpolator

fun DialogDimAnimator(
    isDismiss: Boolean,                  // 出场动画or入场动画
    endDim: Float,                       // 由startDim到endDim
    startDim: Float,                     // 由startDim到endDim
    animationEnd: () -> Unit,            // 动画结束回调
    time: Long
): (Dialog, View) -> ValueAnimator? = { dialog, view ->

    val transYHolder = if (isDismiss) {
        // measuredHeight is read when the function is invoked, so the view should already be
        // measured; a height of 0 gives no slide.
        PropertyValuesHolder.ofFloat("translateY", 0f, view.measuredHeight.toFloat())
    } else {
        PropertyValuesHolder.ofFloat("translateY", view.measuredHeight.toFloat(), 0f)
    }
    val dimHolder = if (isDismiss) {
        PropertyValuesHolder.ofFloat("dim", endDim, startDim)
    } else {
        PropertyValuesHolder.ofFloat("dim", startDim, endDim)
    }

    val anim = ValueAnimator.ofPropertyValuesHolder(transYHolder, dimHolder)
    anim.interpolator = BezierInterpolator(0.15f, 0.12f, 0f, 1f)
    anim.addUpdateListener {
        // Frames are skipped once the dialog is no longer showing; a null window makes the !!
        // throw, and the catch prints that.
        if (dialog.isShowing) {
            try {
                view.translationY = anim.getAnimatedValue("translateY") as Float
                dialog.window!!.setDimAmount(anim.getAnimatedValue("dim") as Float)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    anim.addListener(object : AnimatorListenerAdapter() {
        // Snaps the view and dim to the first-frame values at start, matching the holders chosen
        // above.
        override fun onAnimationStart(animation: Animator?) {
            if (dialog.isShowing) {
                try {
                    if (isDismiss) {
                        view.translationY = 0f
                        dialog.window!!.setDimAmount(endDim)
                    } else {
                        view.translationY = view.measuredHeight.toFloat()
                        dialog.window!!.setDimAmount(startDim)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Animator calls this after a cancel as well as after a normal finish.
        override fun onAnimationEnd(animation: Animator?) {
            animationEnd()
        }
    })
    anim.duration = time
    anim.start()
    anim
}
