package com.edu.android.common.api

import android.os.Looper
import com.bytedance.retrofit2.r
import com.edu.android.network.provider.NetworkProvider
import com.edu.android.network.provider.adapters.coroutines.CoroutineCallAdapterFactory
import com.edu.android.network.provider.adapters.rxjava2.RxJava2CallAdapterFactory
import com.edu.stubserver.BackendServer
import org.robolectric.Shadows.shadowOf
import java.io.File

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

    /** starts the stand-in backend on [data] and points ApiServiceHolder at it through this client, under the app's base URL */
    fun startBackend(data: File) {
        BackendServer.start(data)
        ApiServiceHolder.getInstance().setProvider(this)
        ApiServiceHolder.getInstance().setBaseUrl("https://api.learning.example")
    }

    /** runs the main looper until [done] holds, for at most ten seconds */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
