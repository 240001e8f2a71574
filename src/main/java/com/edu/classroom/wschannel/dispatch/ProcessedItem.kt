package com.edu.classroom.wschannel.dispatch

import com.edu.classroom.wschannel.event.WsEvent
import com.edu.classroom.wschannel.model.SocketState
import com.edu.classroom.wschannel.model.WsChannelMsg
import org.json.JSONObject

/**
 * One result of the message processor for the listeners: a received message, a connection event, or the
 * stored states of all channels (action [ACTION_SYNC_STATE]).
 */
class ProcessedItem(val action: String) {
    var message: WsChannelMsg? = null
    var event: WsEvent? = null
    var eventDetail: JSONObject? = null
    var stateList: List<SocketState> = emptyList()
        private set

    fun setStateList(list: List<SocketState>) {
        stateList = list
    }

    companion object {
        const val ACTION_MESSAGE = "edu.drariza.wschannel.receivemsg"
        const val ACTION_EVENT = "edu.drariza.wschannel.connectevent"
        const val ACTION_SYNC_STATE = "edu.drariza.wschannel.syncconnectstate"
    }
}
