/*
 * Sets the titleAnimateRunning flag and passes true and all three view lists to the fragment's
 * setVisible before the show animation plays.
 */
package com.edu.classroom.teach.component.mask

class ShowTitleStartAction(private val action: ShowTitleContainerAction) : () -> Unit {
    override fun invoke() {
        action.fragment.titleAnimateRunning = true
        action.fragment.setVisible(true, action.topViewList, action.bottomViewList, action.alphaViewList)
    }
}
