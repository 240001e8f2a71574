package com.edu.android.common.api

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.r
import com.edu.android.daliketang.share.service.WechatPublicService
import com.edu.android.network.provider.NetworkProvider
import com.edu.android.network.provider.adapters.coroutines.CoroutineCallAdapterFactory
import com.edu.android.network.provider.adapters.rxjava2.RxJava2CallAdapterFactory
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

/**
 * A request of the app's API interfaces, made through ApiServiceHolder, reaches the stand-in backend and its answer
 * comes back parsed. The provider builds the client as the app's RetrofitProvider does, less the app's interceptors
 * (not in the build yet).
 */
class ApiServiceHolderTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "ev/mine/v1").mkdirs()
        File(data, "ev/mine/v1/recent_click_banke.json")
            .writeText("""{"err_no": 0, "message": "clicked ${'$'}{instance_id}", "err_tips": ""}""")
        BackendServer.start(data)
        ApiServiceHolder.getInstance().setProvider(provider)
        // the app's base URL; the stand-in client sends it to the backend on this machine
        ApiServiceHolder.getInstance().setBaseUrl("https://api.learning.example")
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun formPostReachesTheBackendAndItsAnswerIsParsed() {
        val service = ApiServiceHolder.getInstance().getService(WechatPublicService::class.java)

        val response = service.reportBeforeGotoWechatPublic(2, "banke-7").blockingGet()

        assertEquals(0, response.errNo)
        assertTrue(response.isSuccess)
        assertEquals("clicked banke-7", response.message)
        val received = BackendServer.requests("/ev/mine/v1/recent_click_banke/")
        assertEquals(1, received.size)
        assertEquals("POST", received[0].method)
        assertEquals(mapOf("type" to "2", "instance_id" to "banke-7"), received[0].fields)
    }

    @Test
    fun anHttpErrorFailsTheSingleWithItsStatusAndIsNotRetried() {
        File(folder.root, "backend/ev/mine/v1/recent_click_banke.json").delete()
        val service = ApiServiceHolder.getInstance().getService(WechatPublicService::class.java)

        val error = service.reportBeforeGotoWechatPublic(1, "banke-8").materialize().blockingGet().error

        assertTrue(error is HttpResponseException)
        assertEquals(404, (error as HttpResponseException).statusCode)
        assertEquals(1, BackendServer.requests("/ev/mine/v1/recent_click_banke/").size)
    }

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
