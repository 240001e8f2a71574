/*
 * Shows and hides views through the view's own ViewPropertyAnimator, using either a linear fade or
 * a scale about the centre, and offers both calls as nullable View extensions. showView and
 * hideView first cancel whatever that animator is running and set enabled, so touch handling
 * follows the target state even while the animation runs. showView snaps an already VISIBLE view
 * to full opacity and scale. hideView returns early for a view already GONE. Hiding sets GONE only
 * when its 200 ms animation ends; Lottie views are started on show and cancelled on hide.
 */
package com.edu.android.daliketang.exam.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 视图显示隐藏助手类
 * Helper class for view visibility
 */
object ViewVisibilityHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun showView(
         view: View?,
         animate: Boolean = false,
         delay: Long = 0L,
         interpolator: TimeInterpolator? = null,
         duration: Long = 200L
    ) {
        if (PatchProxy.proxy(arrayOf(view, (if (animate) 1 else 0).toByte(), java.lang.Long.valueOf(delay), interpolator, java.lang.Long.valueOf(duration)), null, changeQuickRedirect, true, 8176).isSupported || view == null) {
            return
        }
        view.animate().cancel()
        view.isEnabled = true
        // An already visible view is snapped to alpha 1 and scale 1 without animating, so delay
        // and duration go unused.
        if (view.visibility == View.VISIBLE) {
            view.alpha = 1f
            view.scaleX = 1f
            view.scaleY = 1f
        } else {
            if (view is LottieAnimationView) {
                view.playAnimation()
            }
            view.visibility = View.VISIBLE
            // Only the fade sets a start delay, so delay has no effect on the scale branch.
            val animation = if (animate) {
                view.alpha = 0f
                view.scaleX = 1f
                view.scaleY = 1f
                view.animate().alpha(1f).setInterpolator(LinearInterpolator()).setStartDelay(delay)
            } else {
                // The pivot is computed from the view's bounds when the posted task runs, not at
                // this call.
                view.post(object : Runnable {
                    override fun run() {
                        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8182).isSupported) {
                            return
                        }
                        view.pivotX = (view.right - view.left) / 2.0f
                        view.pivotY = (view.bottom - view.top) / 2.0f
                    }
                })
                view.alpha = 1f
                view.scaleX = 0f
                view.scaleY = 0f
                view.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(
                    PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f))
            }
            // A caller's interpolator replaces the fade's linear interpolator or the scale's
            // curve.
            interpolator?.let { animation.setInterpolator(it) }
            // view.animate() returns the same animator on every call and it keeps its listener, so
            // this empty listener replaces the one hideView left, which would otherwise set GONE
            // when this show ends.
            animation.setListener(object : AnimatorListenerAdapter() {

            }).setDuration(duration).start()
        }
    }

    @JvmStatic
    fun hideView(view: View?, animate: Boolean = false) {
        if (PatchProxy.proxy(arrayOf(view, (if (animate) 1 else 0).toByte()), null, changeQuickRedirect, true, 8178).isSupported || view == null) {
            return
        }
        view.animate().cancel()
        view.isEnabled = false
        // Nothing to animate for a GONE view, but it has still been disabled above.
        if (view.visibility == View.GONE) return
        val animation = if (animate) {
            view.alpha = 1f
            view.animate().alpha(0f).setInterpolator(LinearInterpolator())
        } else {
            view.post(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8181).isSupported) {
                        return
                    }
                    view.pivotX = (view.right - view.left) / 2.0f
                    view.pivotY = (view.bottom - view.top) / 2.0f
                }
            })
            view.scaleX = 1f
            view.scaleY = 1f
            view.animate().scaleX(0f).scaleY(0f).setInterpolator(
                PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f))
        }
        // Duration is fixed at 200 ms here, unlike showView, which takes it as a parameter.
        animation.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 8180).isSupported) return
                // GONE is applied only after the fade or shrink ends, so the motion stays visible
                // while it runs.
                view.visibility = View.GONE
                if (view is LottieAnimationView) {
                    view.cancelAnimation()
                }
            }
        }).setDuration(200L).start()
    }
}

/**
 * The nullable receiver allows calls on a null view; the helper then returns without effect.
 */
fun View?.showViewWithScale(
    animate: Boolean = false,
    delay: Long = 0L,
    interpolator: TimeInterpolator? = null,
    duration: Long = 200L
) = ViewVisibilityHelper.showView(this, animate, delay, interpolator, duration)

fun View?.hideViewWithScale(animate: Boolean = false) = ViewVisibilityHelper.hideView(this, animate)
