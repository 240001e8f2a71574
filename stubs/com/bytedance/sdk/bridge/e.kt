// Stand-in for the JS bridge SDK's entry (obfuscated name e): a(config) sets the bridge's settings, which then
// take the place of those the app's bridge service gives.
package com.bytedance.sdk.bridge

object e {
    var config: BridgeConfig? = null
        private set

    fun a(config: BridgeConfig) {
        this.config = config
    }
}
