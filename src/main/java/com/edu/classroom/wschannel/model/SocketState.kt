package com.edu.classroom.wschannel.model

import com.edu.classroom.wschannel.event.WsEvent
import org.json.JSONObject

/**
 * A channel's connection state as its connection reports it: the channel id, the state (a
 * [WsEvent.ConnectEventType] value), the url and, on a failure, the error.
 */
class SocketState(
    val channelId: Int,
    val connectionState: Int,
    val url: String?,
    val error: String?,
    val json: JSONObject
) {
    val isConnected: Boolean
        get() = connectionState == WsEvent.ConnectEventType.CONNECTED.typeValue

    override fun toString() = json.toString()

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = SocketState(
            json.optInt("channel_id"),
            json.optInt("state", WsEvent.ConnectEventType.CONNECT_CLOSED.typeValue),
            json.optString("url", null),
            json.optString("error", null),
            json
        )
    }
}
