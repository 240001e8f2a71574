/*
 * Caches SubscriberInfo per class in a concurrent map, building it on first request and dropping
 * it by the class of a given object.
 */
package com.edu.android.cocos.render.local

import com.bytedance.sdk.bridge.annotation.BridgeAnnotationHelper
import com.bytedance.sdk.bridge.SubscriberInfo
import java.util.concurrent.ConcurrentHashMap

object NativeBridgeManager {

    private val nativeMethodInfoContainer = ConcurrentHashMap<Class<*>, SubscriberInfo>()

    fun getSubscriberInfo(clazz: Class<*>): SubscriberInfo {
        // An empty SubscriberInfo is used, and cached, when the helper yields null.
        return nativeMethodInfoContainer[clazz] ?: (BridgeAnnotationHelper.a(clazz) ?: SubscriberInfo()).also {
            nativeMethodInfoContainer[clazz] = it
        }
    }

    fun removeMethodInfo(any: Any?) {
        any ?: return
        nativeMethodInfoContainer.remove(any.javaClass)
    }
}
