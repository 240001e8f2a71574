/*
 * Provides one process-wide entry point that forwards every call unchanged to a single shared
 * WsChannelInternal instance. init must succeed in the main process before the other calls, which
 * otherwise throw IllegalStateException.
 */
package com.edu.classroom.wschannel

import android.app.Application
import com.edu.classroom.wschannel.listener.WsMessageListener

object WsChannelAgent {

    private val internal = WsChannelInternal()

    fun init(application: Application) {
        internal.init(application)
    }

    fun registerListener(channelId: Int, listener: WsMessageListener) {
        internal.registerListener(channelId, listener)
    }

    fun unregisterListener(channelId: Int, listener: WsMessageListener) {
        internal.unregisterListener(channelId, listener)
    }

    fun connect(connectInfo: ConnectInfo) {
        internal.connect(connectInfo)
    }

    fun disconnect(channelId: Int) {
        internal.disconnect(channelId)
    }

    fun isConnected(channelId: Int): Boolean {
        return internal.isConnected(channelId)
    }

}
