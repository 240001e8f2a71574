package com.edu.android.daliketang.mycourse

import com.bytedance.retrofit2.r
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.network.provider.NetworkProvider
import com.edu.android.network.provider.adapters.coroutines.CoroutineCallAdapterFactory
import com.edu.android.network.provider.adapters.rxjava2.RxJava2CallAdapterFactory
import com.edu.stubserver.BackendServer
import java.io.File

/**
 * Starts the stand-in backend on a data folder and points ApiServiceHolder at it, with a client built as the app's
 * RetrofitProvider builds it, less the app's interceptors (not in the build yet).
 */
object MyCourseBackend {
    fun start(data: File) {
        BackendServer.start(data)
        ApiServiceHolder.getInstance().setProvider(provider)
        ApiServiceHolder.getInstance().setBaseUrl("https://api.learning.example")
    }

    /** the test data under src/test/resources/mycourse/backend */
    fun data(): File = File(MyCourseBackend::class.java.getResource("/mycourse/backend")!!.toURI())

    private val provider = object : NetworkProvider {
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
}
