/*
 * Exposes the chat item as a MutableLiveData property that callers can observe and write.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.MutableLiveData
import edu.drariza.chat.ChatItem

/**
 * 当前聊天项的Provider
 */
interface ChatItemProvider {
    val chatItem2: MutableLiveData<ChatItem>
}
