/*
 * Declares the chat service contract: LiveData streams for chat items, ban status, teacher
 * attention and call-one info; operator listener registration with an operator class and an item
 * filter; and sending text with or without a callback, or to a given room. The companion checks
 * flags against their low four bits.
 */
package com.edu.classroom.im.api

import androidx.lifecycle.MutableLiveData
import edu.drariza.chat.Attention2Student
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatRoom
import edu.drariza.chat.PostMessageResponse

interface ChatService {

    fun release()

    /*****
     * 获取聊天消息的实时 LiveData。
     ****/
    val chatItemsLiveData: MutableLiveData<List<ChatItem>>

    /**
     * 获取 Ban 状态数据的 LiveData。
     * */
    val banStatusLiveData: MutableLiveData<Int>

    /**
     * 获取老师约聊的 LiveData。
     * */
    val attention2StudentLiveData: MutableLiveData<Attention2Student>

    /**
     * 获取老师点名回答的 LiveData。
     * */
    val callOneInfoLiveData: MutableLiveData<CallOneInfo>

    fun setChatConfig(listener: OperatorListener?)

    fun unregisterChatConfig(listener: OperatorListener)

    /**
     * By default, listens for Reload operators and filters items with
     * ChatItemFilter.defaultFilter.
     */
    fun registerChatDataChangeListener(
        clazz: Class<out Operator>? = Operator.Reload::class.java,
        filter: ChatItemFilter = ChatItemFilter.defaultFilter,
        listener: OperatorListener
    )

    @Deprecated("", level = DeprecationLevel.WARNING)
    fun registerChatDataChangeListener(
        clazz: Class<out Operator>?,
        filter: ChatItemFilter?
    )

    /**
     * 设置禁止聊天（可解除）
     * */
    fun setChatEnabled(isEnable: Boolean)

    /**
     * 清除聊天内容
     * */
    fun clearMessages()

    /**
     * 将消息加入聊天列表
     * @param messages ChatItem 列表
     * */
    fun appendChatItems(messages: List<ChatItem>)

    /**
     * 发送消息
     * @param text 消息内容
     * */
    fun sendMessage(text: String)

    fun sendMessageWithCallback(text: String, callback: (PostMessageResponse?) -> Unit)
    fun sendMessageToRoom(text: String, room: ChatRoom, callback: (PostMessageResponse?) -> Unit)

    companion object ChatFlagUtil {
        // 只比较 flag 的低 4 位
        fun hasFlag(flag: Int, targetFlag: Int): Boolean {
            // True when any shared bit is set, not only when all are: flag 0x13 keeps 0x3, so
            // target 0x2 gives true and target 0x10 gives false.
            return targetFlag and (flag and 0xF) != 0
        }
    }
}
