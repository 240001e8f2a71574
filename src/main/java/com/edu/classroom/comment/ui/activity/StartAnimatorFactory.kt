/*
 * Produces a fresh ValueAnimator from 0 to 1 with an elastic interpolator and a 407 millisecond
 * duration, unless a Robust patch returns one.
 */
package com.edu.classroom.comment.ui.activity

import android.animation.ValueAnimator
import com.edu.android.widget.ElasticInterpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object StartAnimatorFactory : () -> ValueAnimator {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): ValueAnimator {
        // Lets a Robust patch replace this method.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26927)
        if (result.isSupported) {
            return result.result as ValueAnimator
        }
        // A separate animator is built per call, so callers can change listeners or duration
        // without affecting each other.
        return ValueAnimator.ofFloat(0F, 1F).apply {
            interpolator = ElasticInterpolator(4.0f)
            duration = 407
        }
    }
}
