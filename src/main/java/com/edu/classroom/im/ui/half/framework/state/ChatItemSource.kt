/*
 * Returns the chat item through a getter as MutableLiveData, which callers can write.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.MutableLiveData
import edu.drariza.chat.ChatItem

/**
 * 聊天项的数据来源
 */
interface ChatItemSource {
    fun getChatItem(): MutableLiveData<ChatItem>
}
