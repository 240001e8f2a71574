// Stand-in for the JS bridge SDK's host service: the app gives the bridge its settings, sets it up and is
// told of errors.
package com.bytedance.sdk.bridge.api

import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeLazyConfig

interface BridgeService {
    fun initBridgeConfig(): BridgeConfig? = null
    fun initBridgeLazyConfig(): BridgeLazyConfig? = null
    fun initBridgeSDK()
    fun reportErrorInfo(tag: String, msg: String)
}
