// Stand-in for the network SDK's WebSocket connection (the TTNet Cronet connection the channel manager opened; not
// available): a channel's socket over OkHttp's WebSocket. When the system property "stub.channel" is set (for
// example ws://127.0.0.1:8081, set by com.edu.stubserver.ChannelServer.start), every channel socket goes to that
// server, whatever host the room's url names; path and query stay.
package com.edu.classroom.wschannel.connection

import android.content.Context
import android.net.Uri
import com.edu.classroom.wschannel.WsChannelLog
import com.edu.classroom.wschannel.event.WsEvent.ConnectEventType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * A channel's socket over OkHttp's WebSocket. Each state change (connecting, connected, failed, closed) goes
 * to the callback as a JSON object with "state", "url" and, on a failure, "error"; binary frames go to
 * onMessage.
 */
class WebSocketConnection(private val channelId: Int, private val callback: ConnectionCallback) : ChannelConnection {

    private val client = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    @Volatile
    private var socket: WebSocket? = null

    @Volatile
    private var connected = false

    override fun init(context: Context, connection: ChannelConnection) {
    }

    override fun connect(params: Map<String, Any?>, urls: List<String>) {
        val url = urls.firstOrNull() ?: throw IllegalArgumentException("no url for channel $channelId")
        val uri = Uri.parse(url).buildUpon()
        System.getProperty(CHANNEL_PROPERTY)?.let { Uri.parse(it) }?.let { server ->
            uri.scheme(server.scheme).encodedAuthority(server.encodedAuthority)
        }
        params.forEach { (key, value) ->
            if (key != "header_extra" && value != null) uri.appendQueryParameter(key, value.toString())
        }
        val target = uri.build().toString().replaceFirst("wss://", "https://").replaceFirst("ws://", "http://")
        val request = Request.Builder().url(target)
        (params["header_extra"] as? Map<*, *>)?.forEach { (key, value) ->
            if (key != null && value != null) request.header(key.toString(), value.toString())
        }
        report(ConnectEventType.CONNECTING, url, null)
        socket = client.newWebSocket(request.build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connected = true
                report(ConnectEventType.CONNECTED, url, null)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                callback.onMessage(channelId, bytes.toByteArray())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                callback.onMessage(channelId, text.toByteArray())
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                connected = false
                report(ConnectEventType.CONNECT_CLOSED, url, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                connected = false
                WsChannelLog.e("WebSocketConnection.onFailure", t)
                report(ConnectEventType.CONNECT_FAILED, url, t.toString())
            }
        })
    }

    private fun report(type: ConnectEventType, url: String, error: String?) {
        val json = JSONObject().put("state", type.typeValue).put("url", url)
        if (error != null) json.put("error", error)
        callback.onReceiveConnection(this, channelId, json)
    }

    /** New parameters take effect through a new socket. */
    override fun onParameterChange(params: Map<String, Any?>, urls: List<String>) {
        socket?.cancel()
        connected = false
        connect(params, urls)
    }

    override fun isConnected() = connected

    override fun send(data: ByteArray): Boolean = socket?.send(data.toByteString()) ?: false

    override fun onAppStateChanged(appState: Int) {
    }

    override fun onNetworkStateChanged(networkState: Int) {
    }

    companion object {
        /** the system property the stand-in server sets */
        const val CHANNEL_PROPERTY = "stub.channel"
    }

    override fun release() {
        connected = false
        socket?.close(1000, null)
        socket = null
    }
}
