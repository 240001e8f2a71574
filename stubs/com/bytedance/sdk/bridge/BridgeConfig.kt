// Stand-in for the JS bridge SDK's settings: debug mode, the URL scheme of bridge messages, and the app's
// identity that is handed to the pages.
package com.bytedance.sdk.bridge

class BridgeConfig(val isDebug: Boolean, val scheme: String, val compatible: Boolean) {
    class Builder {
        private var debug = false
        private var scheme = "bytedance"
        private var compatible = false
        fun debug(value: Boolean) = apply { debug = value }
        fun scheme(value: String) = apply { scheme = value }
        fun compatible(value: Boolean) = apply { compatible = value }
        fun build() = BridgeConfig(debug, scheme, compatible)
    }
}

class BridgeLazyConfig(
    val aid: Int,
    val appVersion: String?,
    val deviceId: String?,
    val enableMonitor: Boolean,
    val channel: String?
) {
    class Builder {
        private var aid = 0
        private var appVersion: String? = null
        private var deviceId: String? = null
        private var enableMonitor = false
        private var channel: String? = null
        fun aid(value: Int) = apply { aid = value }
        fun appVersion(value: String?) = apply { appVersion = value }
        fun deviceId(value: String?) = apply { deviceId = value }
        fun enableMonitor(value: Boolean) = apply { enableMonitor = value }
        fun channel(value: String?) = apply { channel = value }
        fun build() = BridgeLazyConfig(aid, appVersion, deviceId, enableMonitor, channel)
    }
}
