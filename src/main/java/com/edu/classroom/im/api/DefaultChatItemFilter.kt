/*
 * Decides chat item visibility: non-system items are always shown, and system items are judged by
 * event type. Student enter and exit events are hidden, lift-user events show only for the
 * matching account, and other system events are shown.
 */
package com.edu.classroom.im.api

import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatItem

class DefaultChatItemFilter internal constructor() : ChatItemFilter {
    override fun shouldShow(item: ChatItem): Boolean {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the checks below.
        val result = PatchProxy.proxy(arrayOf<Any?>(item), this, patchRedirect, false, 31984)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (item.chat_type) {
            ChatItem.ChatType.ChatTypeSystem -> {
                // 系统消息过滤掉学生进出教室
                return when (item.rich_text_info.event_msg.event_type) {
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeStudentEnter, ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeStudentExit -> {
                        false
                    }
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeLiftUser -> {
                        // 解除禁言消息仅对本人显示
                        val userIdProvider = ClassroomConfig2.get().accountInfo.userId
                        userIdProvider.invoke() == item.user_info.user_id
                    }
                    else -> true
                }
            }
            else -> {

            }
        }
        return true
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
