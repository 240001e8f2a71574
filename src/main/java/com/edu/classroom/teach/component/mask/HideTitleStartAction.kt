/*
 * Sets the fragment's titleAnimateRunning flag when a hide transition starts.
 */
package com.edu.classroom.teach.component.mask

class HideTitleStartAction(private val action: HideTitleContainerAction) : () -> Unit {
    override fun invoke() {
        action.fragment.titleAnimateRunning = true
    }
}
