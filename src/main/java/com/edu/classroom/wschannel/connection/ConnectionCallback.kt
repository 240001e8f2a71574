package com.edu.classroom.wschannel.connection

import org.json.JSONObject

/** What a connection reports to the channel manager: each frame it receives, and each change of its state. */
interface ConnectionCallback {
    fun onMessage(channelId: Int, data: ByteArray)

    fun onReceiveConnection(connection: ChannelConnection, channeId: Int, connectInfo: JSONObject?)
}
