// Stand-in for the ServiceManager of the service-manager library (com.bytedance.news.common.service.manager):
// a process-wide registry of service implementations by interface; called members only.
package com.bytedance.news.common.service.manager

import java.util.concurrent.ConcurrentHashMap

object ServiceManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> registerService(type: Class<T>, impl: T) {
        services[type] = impl as Any
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(type: Class<T>): T? = services[type] as T?
}
