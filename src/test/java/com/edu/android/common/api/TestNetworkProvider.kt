package com.edu.android.common.api

import com.bytedance.retrofit2.r
import com.edu.android.network.provider.NetworkProvider
import com.edu.android.network.provider.adapters.coroutines.CoroutineCallAdapterFactory
import com.edu.android.network.provider.adapters.rxjava2.RxJava2CallAdapterFactory

/**
 * The client the tests hand ApiServiceHolder, built as the app's RetrofitProvider builds it, less the app's
 * interceptors (not in the build yet). One for all tests, since ApiServiceHolder keeps one client per base URL.
 */
object TestNetworkProvider : NetworkProvider {
    override fun createRetrofit(url: String?): r {
        return r.a_2()
            .a(url)
            .a(com.bytedance.retrofit2.b.a_2.a_3 { com.bytedance.ttnet.f.c() })
            .a(com.bytedance.ttnet.f.b())
            .a(com.bytedance.frameworks.baselib.network.http.b.c())
            .a(RxJava2CallAdapterFactory.create())
            .a(CoroutineCallAdapterFactory.create())
            .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a_2.a())
            .a()
    }
}
