package com.edu.classroom.wschannel.listener

import com.edu.classroom.wschannel.event.WsEvent
import com.edu.classroom.wschannel.model.WsChannelMsg
import org.json.JSONObject

/** Receives what a channel's socket brings: its messages, and its connection events with their details. */
interface WsMessageListener {
    fun onMessageReceived(msg: WsChannelMsg)

    fun onEventReceived(connetEvent: WsEvent, obj: JSONObject?)
}
