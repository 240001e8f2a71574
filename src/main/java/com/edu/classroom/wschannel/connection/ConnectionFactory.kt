/*
 * Creates each channel's connection as a WebSocketConnection that reports to the given callback.
 */
package com.edu.classroom.wschannel.connection

object ConnectionFactory {
    @JvmStatic
    fun create(channelId: Int, callback: ConnectionCallback): ChannelConnection =
        WebSocketConnection(channelId, callback)
}
