// Stand-in for the filter SDK's transition controller (com.ss.android.ugc.aweme.filter.view.internal.main), outside
// code that can't be had: runs a view's show or hide transition for its listeners. Without the SDK's animations it
// plays each one at once: a show starts and finishes, a hide is cancelled and reset, and the given transition is told
// the same.
package com.ss.android.ugc.aweme.filter.view.internal.main

import android.view.View
import com.ss.android.ugc.aweme.transition.ITransition
import com.ss.android.ugc.aweme.transition.ITransitionListener

class TransitionController(private val target: View) {
    private val listeners = mutableListOf<ITransitionListener>()

    fun addTransitionListener(listener: ITransitionListener) {
        listeners.add(listener)
    }

    fun show(transition: ITransition) {
        (listeners + transition).forEach { it.start() }
        (listeners + transition).forEach { it.finish() }
    }

    fun hide(transition: ITransition) {
        (listeners + transition).forEach { it.cancel() }
        (listeners + transition).forEach { it.reset() }
    }
}
