// Stand-in for the effect SDK's config adapters (com.ss.android.ugc.effectmanager.adapter), outside code that can't be
// had: the older config's executor, model source and network client as the platform's (an executor service that runs
// on the executor; a bridge holding the model source; a network client that reads a request's answer as text).
package com.ss.android.ugc.effectmanager.adapter

import belvanex.foundation.concurrent.executor.ExecutorService
import com.ss.android.ugc.effectmanager.common.HttpRequest
import com.ss.android.ugc.effectmanager.common.interfaces.EffectFetchClient
import com.ss.android.ugc.effectmanager.common.interfaces.ModelSource
import com.ss.ugc.effectplatform.bridge.Bridge
import com.ss.ugc.effectplatform.bridge.network.INetworkClient
import com.ss.ugc.effectplatform.bridge.network.NetworkRequest
import java.util.concurrent.Executor

class ExecutorAdapter(private val executor: Executor) : ExecutorService {
    override fun execute(task: Runnable) = executor.execute(task)
}

class ModelSourceAdapter(val modelSource: ModelSource) : Bridge

class NetworkClientAdapter(private val client: EffectFetchClient) : INetworkClient {
    override fun fetchFromNetwork(request: NetworkRequest): String =
        client.execute(HttpRequest(request.httpMethod.name, request.url, false)).bufferedReader().use { it.readText() }
}
