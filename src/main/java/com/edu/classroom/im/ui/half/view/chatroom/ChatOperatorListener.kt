/*
 * Turns chat data operators into list updates. Append adds rows at the end and either follows the
 * newest row or raises the new-message notice. Clear empties the list, and Reload replaces every
 * row and jumps to the bottom. Every operator is reported to ChatLogReporter first.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import com.edu.classroom.core.Scene
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.ui.half.framework.panel.PanelState

class ChatOperatorListener(private val panel: ChatRoomPanel) : OperatorListener {
    override fun onOperator(operator: Operator) {
        ChatLogReporter.instance.emitOperator(operator)
        if (operator is Operator.Append) {
            val adapter = panel.adapter
            val startPos = adapter.itemCount
            // Only appended rows get their own AlphaController. Reloaded rows are created without
            // one.
            adapter.insertItems(startPos, operator.items.map { panel.createViewItem(it).apply { alphaController = AlphaController() } }, true)
            // Called for its side effect too: in Live scenes a mention of the current user becomes
            // the pending @-message.
            val lastAtItem = panel.findLastAtItem(operator.items)
            if (!panel.autoScrollEnabled && panel.toolsBarPanelState.getPanelStateLiveData3().value != PanelState.HIDED) {
                // The user has scrolled away, so the last appended item becomes the new-message
                // notice. It becomes null instead when that item is the mention just found, or
                // when the scene isn't Live. For example, appending [A, B] where B mentions the
                // user in Live gives null, because the @ banner covers B.
                panel.newMsgData.getChatItem().value = operator.items.lastOrNull()?.takeIf { lastAtItem?.msg_id != it.msg_id && panel.scene == Scene.Live }
            } else {
                panel.recyclerview.scrollToPosition(panel.adapter.lastIndex())
            }
            panel.clearNotifications()
        } else if (operator is Operator.Clear) {
            panel.adapter.setItems(emptyList())
        } else if (operator is Operator.Reload) {
            panel.adapter.setItems(operator.items.map { panel.createViewItem(it) })
            // This uses layoutManager, which stays uninitialised until setupRecyclerView runs.
            panel.layoutManager.scrollToPosition(panel.adapter.lastIndex())
            panel.clearNotifications()
        }
    }
}
