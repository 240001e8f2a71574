/*
 * Acts as a no-argument function that builds a new FeedbackInputPanel on each call, unless
 * PatchProxy reports a patch, whose result is cast and returned instead.
 */
package com.edu.classroom.feedback.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object InputPanelFactory : () -> FeedbackInputPanel {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): FeedbackInputPanel {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31051)
        if (result.isSupported) {
            return result.result as FeedbackInputPanel
        }
        return FeedbackInputPanel()
    }
}
