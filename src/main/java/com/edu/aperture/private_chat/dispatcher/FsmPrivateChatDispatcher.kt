/*
 * Converts messages of type "fsm" from a MessageDispatcher into PrivateChatMessage values and
 * passes each one to a single stored callback. start() registers the inner listener. setObserver()
 * can be called before or after start(), because the callback is read only when a message is
 * delivered. The listener drops any message that lacks a private_chat field, its data, or a status
 * that toPrivateChatStatus recognises. It decodes the payload on the IO dispatcher within the
 * supplied scope, then calls the observer on the Main dispatcher.
 */
package com.edu.aperture.private_chat.dispatcher

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.toPrivateChatStatus
import com.edu.classroom.private_chat.PrivateChatUser2
import edu.drariza.common.Fsm
import edu.drariza.stage.PrivateChatData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fsm 模式监听器
 */
class FsmPrivateChatDispatcher(
    private val messageManager: MessageDispatcher,
    private val scope: CoroutineScope
) : PrivateChatDispatcher, CoroutineScope by scope {

    /**
     * Only the most recent callback is kept; while this is null, fully decoded messages are built
     * and then discarded.
     */
    private var observer: ((PrivateChatMessage) -> Unit)? = null
    private val listener = FsmMessageListener()

    override fun start() {
        messageManager.subscribeType("fsm", listener)
    }

    override fun setObserver(observer: (message: PrivateChatMessage) -> Unit) {
        this.observer = observer
    }

    override fun stop() {
        messageManager.subscribe(listener)
    }

    private inner class FsmMessageListener : MessageObserver<Fsm> {
        override fun onMessage(fsm: Fsm?) {
            // Each of these early returns drops the message silently, so nothing reaches the
            // observer and nothing is logged.
            val privateChat = fsm?.private_chat ?: return
            val privateChatData = privateChat.data ?: return
            val privateChatStatus = toPrivateChatStatus(privateChat.status) ?: return
            // Decoding runs off the main thread in the scope passed to the constructor, so
            // cancelling that scope also cancels any pending decodes.
            scope.launch(Dispatchers.IO) {
                val decodeData = PrivateChatData.ADAPTER.decode(privateChatData)
                // A missing initiator or target produces a user with an empty uid and a null
                // position instead of a failure.
                val privateChatMessage = PrivateChatMessage(
                    id = decodeData.uniq_id,
                    status = privateChatStatus,
                    sender = PrivateChatUser2(
                        uid = decodeData.initiator?.user_id ?: "",
                        position = decodeData.initiator?.position
                    ),
                    receiver = PrivateChatUser2(
                        uid = decodeData.target?.user_id ?: "",
                        position = decodeData.target?.position
                    )
                )
                // The switch to Main means the observer always runs on the main thread, even
                // though decoding happened on IO.
                withContext(Dispatchers.Main) {
                    observer?.invoke(privateChatMessage)
                }
            }
        }
    }
}
