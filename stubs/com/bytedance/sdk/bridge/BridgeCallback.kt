// Stand-in for the JS bridge SDK's result callback.
package com.bytedance.sdk.bridge

interface BridgeCallback<T> {
    fun onResult(result: T)
}
