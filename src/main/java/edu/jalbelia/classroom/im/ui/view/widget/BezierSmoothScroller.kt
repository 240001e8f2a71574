/*
 * Gives every smooth-scroll step the same easing curve and a fixed duration. LinearSmoothScroller
 * first fills in each Action, both for the final step once the target view is found and for
 * interim steps while it is not yet laid out. Both overrides then replace the interpolator and the
 * duration, so each step lasts 300 ms whatever its distance.
 */
package edu.jalbelia.classroom.im.ui.view.widget

import android.content.Context
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.interpolator.CubicBezierInterpolator

class BezierSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    /**
     * One interpolator instance is shared by every action this scroller produces.
     */
    private val interpolator: Interpolator = CubicBezierInterpolator(0.32f, 0.94f, 0.6f, 1.0f)
    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action
    ) {
        if (PatchProxy.proxy(
                arrayOf(targetView, state, action),
                this,
                changeQuickRedirect,
                false,
                26635
            ).isSupported
        ) {
            return
        }
        // super must run first because it sets the action's distance-based duration and its own
        // easing. The assignments below have to come after it to take effect.
        super.onTargetFound(targetView, state, action)
        Logger.d("BezierSmoothScroller", "onTargetFound action duration:" + action.duration + " interpolator:" + action.interpolator)
        action.interpolator = interpolator
        action.duration = 300
    }

    override fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action) {
        if (PatchProxy.proxy(
                arrayOf(action), this, changeQuickRedirect, false,
                26636
            ).isSupported
        ) {
            return
        }
        // Here super sets the step that moves toward a target that is not yet laid out. Only that
        // step's easing and duration are replaced, not its distance.
        super.updateActionForInterimTarget(action)
        Logger.d("BezierSmoothScroller", "updateActionForInterimTarget action duration:" + action.duration + " interpolator:" + action.interpolator)
        action.interpolator = interpolator
        action.duration = 300
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
