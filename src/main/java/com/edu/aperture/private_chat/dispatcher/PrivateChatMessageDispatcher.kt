/*
 * Subscribes to the "private_chat" type on an FsmEventHub and maps each delivered field into a
 * PrivateChatMessage for the stored observer. The payload arrives already decoded as
 * PrivateChatData, so there is no thread switch here. The observer runs on whichever thread the
 * hub invokes the callback from. The class gets its CoroutineScope from its own MainScope.
 */
package com.edu.aperture.private_chat.dispatcher

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.toPrivateChatStatus
import com.edu.classroom.private_chat.PrivateChatUser2
import edu.drariza.stage.PrivateChatData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Fsm 模式监听器
 */
class PrivateChatMessageDispatcher @Inject constructor(
    private val fsmManager: FsmEventHub
) : PrivateChatDispatcher, CoroutineScope by MainScope() {

    /**
     * Holds only the latest callback; a null value means mapped messages are dropped.
     */
    private var observer: ((PrivateChatMessage) -> Unit)? = null

    override fun start() {
        // The fixed id identifies this subscriber to the hub, and the type selects which field's
        // updates are delivered.
        fsmManager.subscribe(
            id = "PrivateChatMessageDispatcher",
            type = "private_chat"
        ) { privateChat: CommonFieldData<PrivateChatData>? ->
            privateChat ?: return@subscribe

            // 转换消息状态，无法识别的状态直接忽略
            val privateChatStatus = toPrivateChatStatus(privateChat.status)
                ?: return@subscribe

            // 消息内容
            val privateChatData = privateChat.data

            // Uses the same mapping as FsmPrivateChatDispatcher, so an absent initiator or target
            // yields an empty uid and a null position.
            val privateChatMessage = PrivateChatMessage(
                id = privateChatData.uniq_id,
                status = privateChatStatus,
                sender = PrivateChatUser2(
                    uid = privateChatData.initiator?.user_id ?: "",
                    position = privateChatData.initiator?.position
                ),
                receiver = PrivateChatUser2(
                    uid = privateChatData.target?.user_id ?: "",
                    position = privateChatData.target?.position
                )
            )

            // 发送消息
            observer?.invoke(privateChatMessage)
        }
    }

    /**
     * The observer can be replaced at any time, because each message reads the current value.
     */
    override fun setObserver(observer: (message: PrivateChatMessage) -> Unit) {
        this.observer = observer
    }

    override fun stop() {}
}
