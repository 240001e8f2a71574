/*
 * Supplies an AnimationViewBinder whose bind leaves the given Lottie view untouched, so a caller
 * that needs a binder can pass one that adds no animation.
 */
package com.edu.classroom.teach

import com.airbnb.lottie.LottieAnimationView
import com.edu.classroom.teacher.AnimationViewBinder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EmptyAnimViewListener : AnimationViewBinder {
    override fun bind(animView: LottieAnimationView) {
        // When the Robust redirect held in changeQuickRedirect reports that it handles this call,
        // return at once; otherwise the empty body runs.
        if (PatchProxy.proxy(
                arrayOf(animView),
                this,
                changeQuickRedirect,
                false,
                40493
            ).isSupported
        ) {
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
