package com.edu.android.cocos.render

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.cocos.render.core.BusinessPlatform
import com.edu.android.cocos.render.core.GameVersionType
import com.edu.android.cocos.render.core.IRenderListener
import com.edu.android.cocos.render.core.RenderDepend
import com.edu.android.cocos.render.core.RenderError
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.cocos.render.core.RenderMode
import com.edu.android.cocos.render.core.net.HttpRequestProxy
import com.edu.android.cocos.render.core.net.Request
import com.edu.android.cocos.render.core.net.Response
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.classgame.ui.AbstractGameBridge
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL
import java.net.URLEncoder

/**
 * Job 62: an in-class game's source is asked for, its render view loads the game, the game reports itself ready, and
 * a message the game sends reaches the classroom's game bridge that the render was built with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenderWebGameTest {

    /** The host's requests go to the backend stand-in on this machine. */
    private class LocalProxy : HttpRequestProxy {
        override fun loadResponse(request: Request): Response {
            val url = System.getProperty(BackendServer.BACKEND_PROPERTY) + URL(request.url).path
            val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(request.paramsBody))
            OkHttpClient().newCall(okhttp3.Request.Builder().url(url).post(body).build()).execute().use {
                return Response.success(it.body()?.string())
            }
        }
    }

    private class Host : RenderDepend {
        override fun deviceId() = "device-7"
        override fun appName() = "learning"
        override fun appId() = "1234"
        override fun channel() = "test"
        override fun versionCode() = "100"
        override fun pathPrefix() = ""
        override fun uid() = "42"
        override fun installId() = "9"
        override fun nativeRenderEnable() = false
        override fun feedbackAppKey() = ""
        override fun httpRequestProxy(): HttpRequestProxy = LocalProxy()
        override fun updateVersionCode() = "100"
        override fun spPathPrefix() = ""
        override fun businessPlatform() = BusinessPlatform.values()[0]
        override fun monitorStatus(serviceName: String, status: Int, value: JSONObject) {}
        override fun monitorEvent(serviceName: String, category: JSONObject, metric: JSONObject, extra: JSONObject) {}
        override fun monitorLog(logType: String, extra: JSONObject) {}
        override fun teaEvent(event: String, value: JSONObject) {}
        override fun miniLiteGameUa() = ""
        override fun webViewRenderEnable(appid: String) = true
        override fun gameVersionType() = GameVersionType.CURRENT
    }

    private class Events : IRenderListener {
        val log = mutableListOf<String>()
        override fun renderStart(renderMode: RenderMode, retry: Boolean) { log += "start $renderMode" }
        override fun renderSuccess(renderMode: RenderMode, cost: Long) { log += "success $renderMode" }
        override fun renderError(renderMode: RenderMode, renderError: RenderError) { log += "error ${renderError.errorCode}" }
        override fun renderReady(renderMode: RenderMode, duration: Long) { log += "ready $renderMode" }
    }

    @After
    fun stopBackend() = BackendServer.stop()

    @Test
    fun gameSourceIsFetchedLoadedInTheWebRenderAndReportsReady() {
        BackendServer.start(File(javaClass.getResource("/games/render")!!.toURI()))
        val app = ApplicationProvider.getApplicationContext<Application>()
        RenderManager.init(app, false, false, Host())
        val parent = FrameLayout(app)
        val events = Events()
        val logged = mutableListOf<String>()
        val gameBridge = object : AbstractGameBridge(TouchGestureDispatcher()) {
            override fun logEvent(eventName: String, data: JSONObject) { logged += eventName + data.getInt("score") }
        }
        Render.Builder("game-7").messageBridge(gameBridge).build()
            .render(events) { _, container -> parent.addView(container.renderContainer()) }

        val deadline = System.currentTimeMillis() + 10_000
        while (events.log.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("start WEB"), events.log)
        val posted = BackendServer.requests("/api/apps/v2/game/versions")[0].fields
        assertEquals("game-7", org.json.JSONArray(posted["appids"]).getString(0))
        assertEquals("device-7", JSONObject(posted["common"]!!).getString("device_id"))
        val game = findWebView(parent)
        assertTrue(shadowOf(game).lastLoadedUrl.startsWith("http://127.0.0.1/games/game-7/index.html"))

        val params = URLEncoder.encode("""{"eventName":"gameReady"}""", "UTF-8")
        assertTrue(JsBridgeManager.delegateMessage(game, "bytedance://dispatch?func=gameCycle&params=$params"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start WEB", "success WEB", "ready WEB"), events.log)

        val result = URLEncoder.encode("""{"eventName":"gameOver","params":{"score":3}}""", "UTF-8")
        assertTrue(JsBridgeManager.delegateMessage(game, "bytedance://dispatch?func=sendAppLog&params=$result"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("gameOver3"), logged)
    }

    private fun findWebView(view: android.view.View): WebView {
        if (view is WebView) return view
        val group = view as android.view.ViewGroup
        for (i in 0 until group.childCount) {
            runCatching { return findWebView(group.getChildAt(i)) }
        }
        throw AssertionError("no web view")
    }
}
