package com.edu.classroom.wschannel.connection

import android.content.Context

/** One channel's socket. */
interface ChannelConnection {
    fun init(context: Context, connection: ChannelConnection)

    /** Opens the socket on the first url, with the params as its query and header_extra as its headers. */
    fun connect(params: Map<String, Any?>, urls: List<String>)

    fun onParameterChange(params: Map<String, Any?>, urls: List<String>)

    fun isConnected(): Boolean

    fun send(data: ByteArray): Boolean

    fun onAppStateChanged(appState: Int)

    fun onNetworkStateChanged(networkState: Int)

    fun release()
}
