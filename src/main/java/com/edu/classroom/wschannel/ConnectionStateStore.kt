package com.edu.classroom.wschannel

import com.edu.classroom.wschannel.event.WsEvent
import com.edu.classroom.wschannel.model.SocketState
import java.util.concurrent.ConcurrentHashMap

/** The last connection state each channel reported, by channel id. */
object ConnectionStateStore {
    private val states = ConcurrentHashMap<Int, SocketState>()

    @JvmStatic
    fun update(state: SocketState) {
        states[state.channelId] = state
    }

    @JvmStatic
    fun getState(channelId: Int): SocketState? = states[channelId]

    @JvmStatic
    fun getStates(): Map<Int, SocketState> = states

    @JvmStatic
    fun isConnected(channelId: Int): Boolean = states[channelId]?.isConnected == true

    /** The channel counts as closed from now on, until its connection reports again. */
    @JvmStatic
    fun onDisconnect(channelId: Int) {
        val old = states[channelId] ?: return
        val json = org.json.JSONObject(old.json.toString())
            .put("state", WsEvent.ConnectEventType.CONNECT_CLOSED.typeValue)
        states[channelId] = SocketState.fromJson(json)
    }

    @JvmStatic
    fun remove(channelId: Int) {
        states.remove(channelId)
    }
}
