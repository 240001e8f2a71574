// Stand-in for the JS bridge SDK's protocol description: the object the page calls and the function the
// answers go to.
package com.bytedance.sdk.bridge.js.spec

open class BridgeSpec(
    val interfaceName: String = "JS2NativeBridge",
    val callbackFunction: String = "window.JSBridge && JSBridge.onCallback"
)

class BridgeSpecRegistry {
    private val specs = LinkedHashMap<String, BridgeSpec>()

    fun register(spec: BridgeSpec) {
        specs[spec.interfaceName] = spec
    }

    fun getSpecs(): List<BridgeSpec> = specs.values.toList()
}
