/*
 * Handles taps on the submit control. Taps that arrive before the debounce interval has elapsed
 * are dropped. While the problem list has not loaded, a tap reloads it instead of submitting.
 * Otherwise submitProblemV2 is launched in the view lifecycle's scope.
 */
package com.edu.classroom.feedback.ui

import androidx.lifecycle.lifecycleScope
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.launch

internal class SubmitClickListener(private val fragment: FeedbackFragment) : android.view.View.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun onClick(v: android.view.View?): kotlin.Unit {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 31044).isSupported) return
        if (!com.edu.classroom.base.ui.utils.ClickDebouncer.isIntervalElapsed()) {
            return
        }

        // Reload the problem list first when it has not been loaded yet
        if (!fragment.problemLoadSuccess) {
            fragment.getProblemList(true)
            return
        }

        // Tying the launch to the view lifecycle's scope cancels the pending submission when the
        // fragment's view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.submitProblemV2()
        }
    }
}
