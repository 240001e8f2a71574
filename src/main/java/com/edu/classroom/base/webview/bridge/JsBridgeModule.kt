/*
 * Exposes native functions to H5 pages through the bridge. Each @BridgeMethod maps a name such as
 * "classroom.toast" to a method, and the bridge fills the @BridgeParam arguments from the call's
 * JSON keys. Each method first offers the call to Robust's PatchProxy along with the shared
 * changeQuickRedirect field, and returns early when the proxy reports isSupported. Otherwise it
 * ends by sending a BridgeResult through bridgeCtx.callback. All four methods are declared ASYNC.
 */
package com.edu.classroom.base.webview.bridge

import android.os.Build
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import org.json.JSONObject

/**
 * Description: 供H5调用的方法
 */
object JsBridgeModule {
    /**
     * H5调用该方法在客户端上显示toast
     */
    @BridgeMethod(
            a = "classroom.toast",
            b = "public",
            c = "ASYNC"
    )
    fun toast(
            @BridgeContext bridgeCtx: c,
            @BridgeParam(a = "text") content: String
    ) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeCtx, content), this, JsBridgeModule.changeQuickRedirect, false, 25642).isSupported) {
            return
        }
        // With no activity the toast is skipped, yet the callback below still reports success to
        // the page.
        bridgeCtx.activity?.let {
            n.a(it, content)
        }
        bridgeCtx.callback(BridgeResult.createResult(null, null))
    }

    /**
     * H5调用的弹窗提示方法，当前直接回调成功
     */
    @BridgeMethod(
            a = "classroom.alert",
            b = "public",
            c = "ASYNC"
    )
    fun alert(
            @BridgeContext bridgeCtx: c,
            @BridgeParam(a = "title") content: String,
            @BridgeParam(a = "message") message: String,
            @BridgeParam(a = "confirm_text") confirmText: String,
            @BridgeParam(a = "cancel_text") cancelText: String
    ) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeCtx, content, message, confirmText, cancelText), this, JsBridgeModule.changeQuickRedirect, false, 25643).isSupported) {
            return
        }
        bridgeCtx.callback(BridgeResult.createResult(null, null))
    }

    /**
     * H5调用该方法来打点
     */
    @BridgeMethod(
            a = "classroom.monitor",
            b = "public",
            c = "ASYNC"
    )
    /**
     * category, metric and extra may be null when the page omits them; they are logged and handed
     * to MonitorReporter unchanged.
     */
    fun monitor(
            @BridgeContext bridgeCtx: c,
            @BridgeParam(a = "event") event: String,
            @BridgeParam(a = "category") category: JSONObject?,
            @BridgeParam(a = "metric") metric: JSONObject?,
            @BridgeParam(a = "extra") extra: JSONObject?
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(bridgeCtx, event, category, metric, extra), this, JsBridgeModule.changeQuickRedirect, false, 25644).isSupported) {
            return
        }
        Logger.d("GlobalJsBridgeModuleImpl", "sendLog event = $event , category = $category , metric = $metric , extra = $extra")
        MonitorReporter.monitorEvent(event, category, metric, extra)
        bridgeCtx.callback(BridgeResult.createResult(null, null))
    }

    /**
     * Declared "protected", unlike the other three methods, and answers with a flat JSON object of
     * app, account and device fields.
     */
    @BridgeMethod(a = "classroom.getAppInfo", b = "protected", c = "ASYNC")
    fun getAppInfo(@BridgeContext bridgeCtx: c) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeCtx), this, JsBridgeModule.changeQuickRedirect, false, 25645).isSupported) {
            return
        }
        val appProperty = ClassroomConfig2.get().appProperty
        val accountInfo = ClassroomConfig2.get().accountInfo
        // Values are gathered in a HashMap and turned into a JSONObject at the end; aid,
        // app_version and update_version_code are sent as strings via toString().
        val json = HashMap<String, Any>()
        json["aid"] = appProperty.aid.toString()
        json.put("user_id", accountInfo.userId())
        json["did"] = appProperty.deviceId()
        json["net_type"] = NetworkUtils.f(bridgeCtx.activity)
        json.put("app_version", appProperty.appVersion.toString())
        json.put("sdk_version", "3.0.6.1")
        json.put("os_version", Build.VERSION.RELEASE)
        json.put("device_model", Build.MODEL)
        json["install_id"] = appProperty.installId()
        json.put("channel", appProperty.channel)
        json.put("update_version_code", appProperty.appType.toString())
        bridgeCtx.callback(BridgeResult.createResult(JSONObject(json)))
    }

    /**
     * Robust hook shared by all four methods; each passes it to PatchProxy.proxy together with its
     * own number.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
