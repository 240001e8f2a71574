// Stand-in for the effect platform's network bridge (com.ss.ugc.effectplatform.bridge.network), outside code that
// can't be had: a request (URL and method), the client that answers it with the body's text (the default one opens
// the URL with HttpURLConnection), and the bridge that hands the platform's requests to such a client.
package com.ss.ugc.effectplatform.bridge.network

import com.ss.ugc.effectplatform.bridge.Bridge
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

enum class HTTPMethod { GET, POST }

class NetworkRequest(val url: String, val httpMethod: HTTPMethod)

interface INetworkClient {
    fun fetchFromNetwork(request: NetworkRequest): String
}

class DefaultNetworkClient : INetworkClient {
    override fun fetchFromNetwork(request: NetworkRequest): String {
        val connection = URL(request.url).openConnection()
        if (connection is HttpURLConnection) {
            connection.requestMethod = request.httpMethod.name
            if (connection.responseCode !in 200..299) throw IOException("${request.url}: HTTP ${connection.responseCode}")
        }
        return connection.getInputStream().bufferedReader().use { it.readText() }
    }
}

class JsonConverterProvider(val networkClient: INetworkClient) : Bridge
