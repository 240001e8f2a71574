package com.edu.android.daliketang.mycourse

import android.os.Looper
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.module.depend.AccountDepend
import com.edu.stubserver.BackendServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy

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

    private val provider = TestNetworkProvider

    /** an account that is signed in as user "1" */
    val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountDepend::class.java)) { _, method, _ ->
        when (method.returnType) {
            java.lang.Boolean.TYPE -> method.name == "isLogin"
            String::class.java -> "1"
            else -> null
        }
    } as AccountDepend

    /** runs the main looper until [done] holds, for at most ten seconds */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
