/*
 * Ends a hide transition: it clears the fragment's running flag, passes false and the three lists
 * to setVisible, and then resets their view state.
 */
package com.edu.classroom.teach.component.mask

class HideTitleEndAction(private val action: HideTitleContainerAction) : () -> Unit {
    override fun invoke() {
        action.fragment.titleAnimateRunning = false
        action.fragment.setVisible(false, action.topViewList, action.bottomViewList, action.alphaViewList)
        action.fragment.resetViewState(action.topViewList, action.bottomViewList, action.alphaViewList)
    }
}
