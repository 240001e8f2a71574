package com.edu.classroom.wschannel.manager

import com.edu.classroom.wschannel.model.SocketState

/** What the channel manager reports from its connections: each frame received, and each state change. */
interface SocketStateListener {
    fun onMessageReceived(channelId: Int, compressPayload: ByteArray?)

    fun onSocketStateChanged(state: SocketState)
}
