/*
 * On dismissal, jumps to the newest row only while auto-scroll is on, so a user who scrolled up
 * keeps their position.
 */
package com.edu.classroom.im.ui.half.view.chatroom

class ScrollToLatestCallback(private val panel: ChatRoomPanel) : DismissListener {
    override fun onDismiss() {
        if (panel.autoScrollEnabled) {
            panel.recyclerview.scrollToPosition(panel.adapter.lastIndex())
        }
    }

}
