/*
 * Builds one Retrofit instance on the first getService call and creates services from it. The
 * builder is given the base URL, ConnectionFactory, the shared InterceptorHub, then
 * ApiErrorInterceptor, RxJava2 and coroutine call adapters, the converter factory, and finally any
 * interceptors from config.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.r
import com.edu.android.network.provider.adapters.coroutines.CoroutineCallAdapterFactory
import com.edu.android.network.provider.adapters.rxjava2.RxJava2CallAdapterFactory
import com.edu.classroom.base.network.converter.ClassroomConverterFactory

class RetrofitServiceLocator(private val globalRetrofitInterceptor: InterceptorHub, private val config: NetworkConfig) : ServiceLocator {
    lateinit var retrofit: r

    override fun <T : Any?> getService(clazz: Class<T>): T {
        if (!::retrofit.isInitialized) {
            retrofit = buildRetrofit()
        }
        // The cast is unchecked, so the result is trusted to match clazz.
        return retrofit.a(clazz) as T
    }

    private fun buildRetrofit(): r {
        val builder = r.a_2()
                .a(buildBaseUrl())
                .a(ConnectionFactory)
                .a(com.bytedance.ttnet.f.b())
                .a(globalRetrofitInterceptor)
                .a(ApiErrorInterceptor())
                .a(com.bytedance.frameworks.baselib.network.http.b.c())
                .a(RxJava2CallAdapterFactory.create())
                .a(CoroutineCallAdapterFactory.create())
                .a(ClassroomConverterFactory.create())
                .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a_2.a())
        // Interceptors from config follow the built-in ones, and a null list adds none.
        config.interceptors?.forEach {
            builder.a(it)
        }
        return builder.a()
    }

    private fun buildBaseUrl(): String {
        val prefix = if (config.boe) "http://" else "https://"
        return prefix + config.host
    }
}
