/*
 * Wires the new-message banner: tapping it scrolls to the pending message and clears the notice,
 * and clearing the notice hides the banner.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import androidx.lifecycle.Observer
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import edu.drariza.chat.ChatItem

class NewItemObserver(private val panel: ChatRoomPanel) : Observer<ChatItem?> {
    override fun onChanged(chatItem: ChatItem?) {
        if (chatItem != null) {
            // Only acts while the tools bar is not HIDED. The row is matched by msg_id, and no
            // scroll happens when indexOfFirst returns -1. Setting the pending item to null sends
            // this observer a null value, which hides the banner.
            panel.newMessageView.mListener = {
                if (panel.toolsBarPanelState.getPanelStateLiveData3().value != PanelState.HIDED) {
                    val t: Int = panel.adapter.indexOfFirst { it ->
                        (it as? HalfChatViewItem)?.chatItem?.msg_id == chatItem.msg_id
                    }
                    if (t >= 0) {
                        panel.recyclerview.smoothScrollToPosition(t)
                    }
                    HalfClassEventLogger.logNewMessageClick()
                    panel.newMsgData.getChatItem().value = null
                }
            }
            // Shows the banner for the newly pending message and schedules its auto-hide.
            panel.clearNotifications()
        } else {
            panel.newMessageView.hide()
        }
    }
}
