/*
 * Callback that interceptors use to report cache hits and fallbacks and to ask about scene info
 * and cacheability; only markFallback and isCacheable must be implemented.
 */
package com.edu.classroom.courseware.api.provider.combine.webresource

interface WebResourceHandler {
    fun markCacheHit(hit: Boolean) {}
    fun markFallback(fallback: Boolean)
    /**
     * Returning null makes FallbackResourceInterceptor skip its Gecko lookup.
     */
    fun getSceneInfo(): WebResourceSceneInfo? = null
    fun isCacheable(url: String?): Boolean
}
