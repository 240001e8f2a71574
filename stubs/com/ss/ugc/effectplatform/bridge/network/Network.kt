// Stand-in for the effect platform's network bridge (com.ss.ugc.effectplatform.bridge.network), outside code that
// can't be had: a request (URL and method), the client that answers it with the body's text, and the bridge that
// hands the platform's requests to such a client.
package com.ss.ugc.effectplatform.bridge.network

import com.ss.ugc.effectplatform.bridge.Bridge

enum class HTTPMethod { GET }

class NetworkRequest(val url: String, val httpMethod: HTTPMethod)

interface INetworkClient {
    fun fetchFromNetwork(request: NetworkRequest): String
}

class JsonConverterProvider(val networkClient: INetworkClient) : Bridge
