/*
 * LocalProxy sends the render's HTTP requests to the local BackendServer. It keeps only the path
 * of each request URL, prepends the address stored in the BACKEND_PROPERTY system property, and
 * POSTs paramsBody as JSON through OkHttp. RenderTestHost returns fixed identity values and picks
 * the native or the web render from one flag. It also records teaEvent and monitorLog calls for
 * the tests to inspect. RenderEvents writes each listener callback as a short string in call
 * order, so tests can compare whole sequences.
 */
package com.edu.android.cocos.render

import com.edu.android.cocos.render.core.BusinessPlatform
import com.edu.android.cocos.render.core.GameVersionType
import com.edu.android.cocos.render.core.IRenderListener
import com.edu.android.cocos.render.core.RenderDepend
import com.edu.android.cocos.render.core.RenderError
import com.edu.android.cocos.render.core.RenderMode
import com.edu.android.cocos.render.core.net.HttpRequestProxy
import com.edu.android.cocos.render.core.net.Request
import com.edu.android.cocos.render.core.net.Response
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import java.net.URL

/** The render's requests (game info, meta) go to the backend stand-in on this machine. */
class LocalProxy : HttpRequestProxy {
    override fun loadResponse(request: Request): Response {
        val url = System.getProperty(BackendServer.BACKEND_PROPERTY) + URL(request.url).path
        // Every request is sent as a POST with paramsBody serialized by Gson, whatever the request
        // asked for.
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(request.paramsBody))
        // use closes the response; the body is read inside the block, before closing.
        OkHttpClient().newCall(okhttp3.Request.Builder().url(url).post(body).build()).execute().use {
            // The result is always success, with the body text, or null if there is no body.
            return Response.success(it.body()?.string())
        }
    }
}

/** The host app of the render tests: the given device, the native or the web render switched on, its events and logs kept. */
class RenderTestHost(private val device: String, private val nativeRender: Boolean) : RenderDepend {
    /**
     * Each entry joins the event name with the JSON text: "game_score" with {"score":3} becomes
     * game_score{"score":3}.
     */
    val teaEvents = mutableListOf<String>()
    /**
     * Only the extra object is kept; logType is not recorded.
     */
    val monitorLogs = mutableListOf<JSONObject>()
    override fun deviceId() = device
    override fun appName() = "learning"
    override fun appId() = "1234"
    override fun channel() = "test"
    override fun versionCode() = "100"
    override fun pathPrefix() = ""
    override fun uid() = "42"
    override fun installId() = "9"
    /**
     * This flag and webViewRenderEnable are opposites, so exactly one render is switched on.
     */
    override fun nativeRenderEnable() = nativeRender
    override fun feedbackAppKey() = ""
    override fun httpRequestProxy(): HttpRequestProxy = LocalProxy()
    override fun updateVersionCode() = "100"
    override fun spPathPrefix() = ""
    /**
     * Uses the enum's first constant.
     */
    override fun businessPlatform() = BusinessPlatform.values()[0]
    override fun monitorStatus(serviceName: String, status: Int, value: JSONObject) {}
    override fun monitorEvent(serviceName: String, category: JSONObject, metric: JSONObject, extra: JSONObject) {}
    override fun monitorLog(logType: String, extra: JSONObject) { monitorLogs += extra }
    override fun teaEvent(event: String, value: JSONObject) { teaEvents += event + value }
    override fun miniLiteGameUa() = ""
    /**
     * The same answer is given for every appid.
     */
    override fun webViewRenderEnable(appid: String) = !nativeRender
    override fun gameVersionType() = GameVersionType.CURRENT
}

/** The render's listener in the render tests: each event written down in order. */
class RenderEvents : IRenderListener {
    val log = mutableListOf<String>()
    /**
     * The mode is written by its enum name, for example "start NATIVE".
     */
    override fun renderStart(renderMode: RenderMode, retry: Boolean) { log += "start $renderMode" }
    override fun renderSuccess(renderMode: RenderMode, cost: Long) { log += "success $renderMode" }
    /**
     * Errors record the code, not the mode, for example "error -602".
     */
    override fun renderError(renderMode: RenderMode, renderError: RenderError) { log += "error ${renderError.errorCode}" }
    override fun renderReady(renderMode: RenderMode, duration: Long) { log += "ready $renderMode" }
}
