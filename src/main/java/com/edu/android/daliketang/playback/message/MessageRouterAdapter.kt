/*
 * Forwards messages to an EventRouter instead of holding observers: dispatch builds a new
 * EvMessage from the message and routes it, while observe and removeObserver do nothing.
 */
package com.edu.android.daliketang.playback.message

import com.edu.android.duplex.messaging.core.router.EventRouter
import com.edu.android.duplex.messaging.core.model.EvMessage

class MessageRouterAdapter(
    private val router: EventRouter
) : MessageDispatcher {
    override fun observe(type: MessageType, observer: (message: Message) -> Unit) {
    }

    override fun removeObserver(observer: (message: Message) -> Unit) {
    }

    override fun dispatch(message: Message) {
        router.route(convertMessageToEvMessage(message))
    }

    /**
     * Copies id, the type's string value, payload, room id, sequence id and send timestamp;
     * boardId, packetId, doodleOperator and parseOrder are left out.
     */
    private fun convertMessageToEvMessage(message: Message): EvMessage {
        return EvMessage().apply {
            setId(message.id)
            setType(message.type.value)
            setPayload(message.payload)
            setRoomId(message.roomId)
            setSeqId(message.seqId)
            setSendTimestamp(message.sendTimestamp)
        }
    }
}
