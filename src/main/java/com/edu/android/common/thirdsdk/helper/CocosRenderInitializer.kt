/*
 * Starts the Cocos render core and supplies the dependency object it queries for host-app data.
 * initRender reads the mode flag, then passes the application and a CocosRenderDepend to
 * RenderManager.init. The depend returns fixed constants for platform, user agent, path prefixes
 * and render switches. It forwards identity, app properties, analytics and monitoring to existing
 * app services on every call.
 */
package com.edu.android.common.thirdsdk.helper

import android.app.Application
import android.content.Context
import com.bytedance.apm.b_2
import com.edu.android.cocos.render.core.BusinessPlatform
import com.edu.android.cocos.render.core.GameVersionType
import com.edu.android.cocos.render.core.RenderDepend
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.cocos.render.core.net.HttpRequestProxy
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.basecommon.plugincommon.common.PluginCommon
import org.json.JSONObject

object CocosRenderInitializer {
    fun initRender(context: Context) {
        // The flag defaults to false when the project_mode preferences hold no game_type entry,
        // and it is passed as the third init argument.
        val isOfficial = context.getSharedPreferences("project_mode", Context.MODE_PRIVATE)
            .getBoolean("game_type", false)
        // The cast requires the application context; passing an Activity or any other
        // non-Application context throws ClassCastException.
        RenderManager.init(
            context as Application, false,
            isOfficial, CocosRenderDepend()
        )
    }

    class CocosRenderDepend : RenderDepend {

        override fun businessPlatform(): BusinessPlatform {
            return BusinessPlatform.EV
        }

        override fun miniLiteGameUa(): String {
            return "brightpathschool"
        }

        override fun nativeRenderEnable(): Boolean {
            return true
        }

        override fun webViewRenderEnable(appid: String): Boolean {
            return true
        }

        override fun pathPrefix(): String {
            return "brightpath"
        }

        override fun spPathPrefix(): String {
            return "brightpath"
        }

        override fun teaEvent(event: String, value: JSONObject) {
            TeaEventSender.sendEvent(event, value)
        }

        override fun uid(): String {
            // Read from the account module on each call, so the value reflects whatever user the
            // account module holds at that moment.
            return ModuleLocator.getInstance(AccountDepend::class.java).userId
        }

        override fun monitorStatus(serviceName: String, status: Int, value: JSONObject) {
            // Status, log and event monitoring calls are forwarded unchanged, with the same
            // arguments, to the matching b_2.a overloads.
            b_2.a(serviceName, status, value)
        }

        override fun monitorLog(logType: String, extra: JSONObject) {
            b_2.a(logType, extra)
        }

        override fun monitorEvent(serviceName: String, category: JSONObject, metric: JSONObject, extra: JSONObject) {
            b_2.a(serviceName, category, metric, extra)
        }

        override fun appId(): String {
            // App properties are fetched from PluginCommon on every call rather than cached here.
            return PluginCommon.context().property.appAid()
        }

        override fun appName(): String {
            return PluginCommon.context().property.appName()
        }

        override fun channel(): String {
            return PluginCommon.context().property.channel()
        }

        override fun deviceId(): String {
            return PluginCommon.context().property.deviceId()
        }

        override fun versionCode(): String {
            return PluginCommon.context().property.mainfestVersionCode()
        }

        override fun updateVersionCode(): String {
            return PluginCommon.context().property.updateVersionCode()
        }

        override fun installId(): String {
            return PluginCommon.context().property.installId()
        }

        override fun feedbackAppKey(): String {
            return PluginCommon.context().property.feedbackAppKey()
        }

        override fun gameVersionType(): GameVersionType {
            return GameVersionType.DEFAULT
        }

        /**
         * Returning null supplies no request proxy to the render core.
         */
        override fun httpRequestProxy(): HttpRequestProxy? {
            return null
        }
    }
}
