/*
 * Hands out one shared OkHttp client, built on the first create() call with 15-second write,
 * connect and read timeouts. Every later call returns that same instance.
 */
package com.edu.android.cocos.render.core.net

import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient

object OkHttpClientFactory {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * client.
     */
    private val clientLazy: Lazy<OkHttpClient> = lazy {
        createOkHttpClient()
    }

    private val client: OkHttpClient
        get() = clientLazy.value

    private fun createOkHttpClient(): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder().writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15,TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        return okHttpClient
    }

    @JvmStatic
    fun create(): OkHttpClient = client
}
