package com.edu.classroom.wschannel.dispatch

import com.edu.classroom.wschannel.ConnectionStateStore
import com.edu.classroom.wschannel.WsChannelLog
import com.edu.classroom.wschannel.codec.MessageCodec
import com.edu.classroom.wschannel.event.WsEvent
import com.edu.classroom.wschannel.model.SocketState

/**
 * Turns what the sockets bring into items for the listeners: a frame is decoded into a message stamped with
 * its channel and receive time; a state change is stored and becomes a connection event.
 */
class MessageProcessor(private val registry: ListenerRegistry) {

    fun handleMessage(channelId: Int, payload: ByteArray?) {
        if (payload == null) {
            return
        }
        val msg = try {
            MessageCodec.getInstance().decode(channelId, payload)
        } catch (e: Exception) {
            WsChannelLog.e("MessageProcessor.handleMessage decode failed", e)
            return
        }
        msg.receivedTime = System.currentTimeMillis()
        registry.onItemProcessed(ProcessedItem(ProcessedItem.ACTION_MESSAGE).apply { message = msg })
    }

    fun handleSocketState(state: SocketState) {
        ConnectionStateStore.update(state)
        registry.onItemProcessed(ProcessedItem(ProcessedItem.ACTION_EVENT).apply {
            event = WsEvent(state.channelId, WsEvent.ConnectEventType.fromValue(state.connectionState))
            eventDetail = state.json
        })
    }
}
