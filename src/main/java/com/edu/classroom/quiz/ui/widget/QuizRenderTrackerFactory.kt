/*
 * Acts as a no-argument factory for QuizRenderTracker. It returns the patch proxy's result when
 * the proxy supports the call, and otherwise returns a new tracker on each call.
 */
package com.edu.classroom.quiz.ui.widget

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object QuizRenderTrackerFactory : Function0<QuizRenderTracker> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): QuizRenderTracker {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37967)
        if (result.isSupported) {
            return result.result as QuizRenderTracker
        } else {
            return QuizRenderTracker()
        }
    }
}
