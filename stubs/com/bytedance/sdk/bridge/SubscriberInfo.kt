// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): one module class's bridge methods by event, as the
// app's generated bridge indexes give them (BridgeAnnotationHelper).
package com.bytedance.sdk.bridge

class SubscriberInfo(private val methods: Map<String, SubscriberMethodInfo> = emptyMap()) {
    /** The method that answers the event, or null. */
    fun a(event: String): SubscriberMethodInfo? = methods[event]
}
