/*
 * Host-app services the render core depends on: device, app and user identifiers, version and
 * storage path prefixes, feature switches, an optional HTTP proxy, and sinks for monitoring and
 * analytics events.
 */
package com.edu.android.cocos.render.core

import com.edu.android.cocos.render.core.net.HttpRequestProxy
import org.json.JSONObject

interface RenderDepend {
    fun deviceId(): String

    fun appName(): String

    fun appId(): String

    fun channel(): String

    fun versionCode(): String

    fun pathPrefix(): String

    fun uid(): String

    fun installId(): String

    fun nativeRenderEnable(): Boolean

    fun feedbackAppKey(): String

    /**
     * Nullable, so callers must handle a host that supplies no proxy.
     */
    fun httpRequestProxy() : HttpRequestProxy?

    fun updateVersionCode(): String

    fun spPathPrefix(): String

    fun businessPlatform(): BusinessPlatform

    fun monitorStatus(serviceName: String, status: Int, value: JSONObject)

    /**
     * Category, metric and extra default to new empty JSONObjects, so a caller may pass only the
     * service name.
     */
    fun monitorEvent(
        serviceName: String,
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject(),
        extra: JSONObject = JSONObject()
    )

    fun monitorLog(logType: String, extra: JSONObject = JSONObject())

    // 业务包对接TEA
    fun teaEvent(event: String, value: JSONObject)

    fun miniLiteGameUa(): String

    /**
     * Takes the app id, so the host can enable web rendering per app rather than globally.
     */
    fun webViewRenderEnable(appid: String): Boolean

    fun gameVersionType(): GameVersionType
}
