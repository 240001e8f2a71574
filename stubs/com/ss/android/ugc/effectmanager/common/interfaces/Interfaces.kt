// Stand-in for the effect SDK's host interfaces (com.ss.android.ugc.effectmanager.common.interfaces), outside code that
// can't be had: the network client a host hands the model config (a request answered with its body; the manager's
// NetworkClient is one), the model source and the model download listener (no member of either is called).
package com.ss.android.ugc.effectmanager.common.interfaces

import com.ss.android.ugc.effectmanager.common.HttpRequest
import java.io.InputStream

interface EffectFetchClient {
    fun execute(request: HttpRequest): InputStream
}

interface ModelSource

interface DownloadListener2
