/*
 * Start callback for showing titles: it sets the title animation as running and makes the outer's
 * view lists visible.
 */
package edu.jalbelia.classroom.teach.component.mask

class ShowTitleStartAction(private val outer: ShowTitleContainerConfigurer) : () -> Unit {
    override fun invoke() {
        outer.fragment.titleAnimateRunning = true
        outer.fragment.setVisible(true, outer.topViewList, outer.bottomViewList, outer.alphaViewList)
    }
}
