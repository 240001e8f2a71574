// Stand-in for the effect SDK's network bridge (com.ss.android.ugc.effectmanager.common.network.NetworkClient),
// outside code that can't be had: opens the request's URL (plain URLConnection: http(s) or a local file) and answers
// its body, after setting the request's content length; an HTTP answer other than 2xx fails. It is a host network
// client (EffectFetchClient) as the model config takes one.
package com.ss.android.ugc.effectmanager.common.network

import com.ss.android.ugc.effectmanager.common.HttpRequest
import com.ss.android.ugc.effectmanager.common.interfaces.EffectFetchClient
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class NetworkClient : EffectFetchClient {
    override fun execute(request: HttpRequest): InputStream {
        val connection = URL(request.url).openConnection()
        if (connection is HttpURLConnection) {
            connection.requestMethod = request.httpMethod
            if (connection.responseCode !in 200..299) {
                throw IOException("${request.url}: HTTP ${connection.responseCode}")
            }
        }
        request.contentLength = connection.contentLengthLong
        return connection.getInputStream()
    }
}
