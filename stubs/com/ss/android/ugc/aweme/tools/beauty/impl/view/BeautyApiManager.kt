// Stand-in for the tools SDK's beauty panel API registry (com.ss.android.ugc.aweme.tools.beauty.impl.view), outside
// code that can't be had: the panel's parts (list view, updater, value listener, status view) by their API type, as the
// panel that builds it hands them in. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.impl.view

class BeautyApiManager(private val apis: Map<Class<*>, Any> = emptyMap()) {
    fun <T> get(type: Class<T>): T? = apis[type]?.let { type.cast(it) }
}
