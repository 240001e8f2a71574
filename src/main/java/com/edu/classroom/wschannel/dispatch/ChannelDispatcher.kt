package com.edu.classroom.wschannel.dispatch

import android.os.Handler
import android.os.Looper
import com.edu.classroom.wschannel.event.WsEvent
import com.edu.classroom.wschannel.listener.WsMessageListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands each processed item to the listeners of its channel on the main thread: a message to
 * onMessageReceived, an event (and each stored state on a sync) to onEventReceived.
 */
class ChannelDispatcher(private val listeners: ConcurrentHashMap<Int, CopyOnWriteArraySet<WsMessageListener>>) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun dispatch(item: ProcessedItem) {
        mainHandler.post { deliver(item) }
    }

    private fun deliver(item: ProcessedItem) {
        when (item.action) {
            ProcessedItem.ACTION_MESSAGE -> item.message?.let { msg ->
                listeners[msg.channelId]?.forEach { it.onMessageReceived(msg) }
            }
            ProcessedItem.ACTION_EVENT -> item.event?.let { event ->
                listeners[event.serviceId]?.forEach { it.onEventReceived(event, item.eventDetail) }
            }
            ProcessedItem.ACTION_SYNC_STATE -> item.stateList.forEach { state ->
                val event = WsEvent(state.channelId, WsEvent.ConnectEventType.fromValue(state.connectionState))
                listeners[state.channelId]?.forEach { it.onEventReceived(event, state.json) }
            }
        }
    }
}
