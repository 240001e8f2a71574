/*
 * Builds the network client for a given base URL as an injected singleton. createRetrofit chains
 * builder calls that attach ClientFactory, environment-header and network-check interceptors,
 * further library components, and RxJava2 and coroutine call adapter factories, then finishes the
 * build.
 */
package com.edu.android.daliketang.di

import com.bytedance.frameworks.baselib.network.http.b.c
import com.bytedance.retrofit2.r
import com.edu.android.common.interceptor.EnvHeaderInterceptor
import com.edu.android.common.interceptor.NetworkCheckInterceptor
import com.edu.android.network.provider.NetworkProvider
import com.edu.android.network.provider.adapters.coroutines.CoroutineCallAdapterFactory
import com.edu.android.network.provider.adapters.rxjava2.RxJava2CallAdapterFactory
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RetrofitProvider @Inject constructor() : NetworkProvider {

    /**
     * The url is passed to the builder unchanged, and every call returns a newly built instance
     * rather than a cached one.
     */
    override fun createRetrofit(url: String?): r {
        return r.a_2()
            .a(url)
            .a(ClientFactory)
            .a(com.bytedance.ttnet.f.b())
            .a(EnvHeaderInterceptor())
            .a(com.ss.android.a.d.a_2())
            .a(NetworkCheckInterceptor())
            .a(c())
            .a(RxJava2CallAdapterFactory.create())
            .a(CoroutineCallAdapterFactory.create())
            .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a_2.a())
            .a()
    }

    object ClientFactory : com.bytedance.retrofit2.b.a_2.a_3 {
        /**
         * Returns whatever com.bytedance.ttnet.f.c() yields, evaluated anew each time the builder
         * asks.
         */
        override fun a(): com.bytedance.retrofit2.b.a_2 {
            return com.bytedance.ttnet.f.c()
        }
    }
}
