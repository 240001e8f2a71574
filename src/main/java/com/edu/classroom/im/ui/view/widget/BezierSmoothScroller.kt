/*
 * A smooth scroller that keeps the distances LinearSmoothScroller computes but gives every scroll
 * step a fixed 300 ms and one shared Bezier easing curve. Both hooks first let the superclass fill
 * in the Action and log its original duration and interpolator. They then overwrite only those two
 * fields, so the dx and dy the superclass chose are kept.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.Context
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.ui.interpolator.BezierInterpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BezierSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Built once per scroller and reused by every action it updates.
     */
    private val interpolator: Interpolator = BezierInterpolator(0.32f, 0.94f, 0.6f, 1f)

    /**
     * Runs once the target view is laid out and the superclass has set the final dx and dy, so the
     * last stretch of the scroll takes 300 ms on the curve.
     */
    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        if (PatchProxy.proxy(
                arrayOf(
                    targetView,
                    state,
                    action
                ), this, changeQuickRedirect, false, 34196
            ).isSupported
        ) {
            return
        }
        super.onTargetFound(targetView, state, action)
        Logger.d(
            "BezierSmoothScroller",
            "onTargetFound action duration:${action.duration} interpolator:${action.interpolator}"
        )
        action.interpolator = interpolator
        action.duration = 300
    }

    /**
     * Runs while the target is not yet laid out and the scroller is still seeking toward it, so
     * each seek step also lasts 300 ms on the same curve.
     */
    override fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action) {
        if (PatchProxy.proxy(
                arrayOf(action), this, changeQuickRedirect, false, 34197
            ).isSupported
        ) {
            return
        }
        super.updateActionForInterimTarget(action)
        Logger.d(
            "BezierSmoothScroller",
            "updateActionForInterimTarget action duration:${action.duration} interpolator:${action.interpolator}"
        )
        action.interpolator = interpolator
        action.duration = 300
    }
}
