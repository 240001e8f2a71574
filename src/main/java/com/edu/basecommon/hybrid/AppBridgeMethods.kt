/*
 * Exposes app functions to web pages through the bridge: each annotated method is registered under
 * the string in its BridgeMethod annotation and receives the bridge context plus the named
 * BridgeParam values. Most handlers read the shared HybridManger.bridgeDepend, delegate the work
 * to it, and answer the page through bridgeContext.callback with a BridgeResult. When bridgeDepend
 * is null, open, logout, openScheme, login and monitor answer with an error result, while
 * sendLogV3 and the three app-info handlers return without calling back. The three app-info
 * handlers build the same JSON payload and use the private getOpenUdid helper for one of its
 * fields.
 */
package com.edu.basecommon.hybrid

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.ss.android.common.applog.AppLog
import org.json.JSONObject

/**
 * Hybrid框架所有方法定义
 */
object AppBridgeMethods {

    /**
     * The toast is shown only when an activity is attached, but the empty success callback is sent
     * either way; the null cast selects the JSONObject overload of createResult for the data
     * argument.
     */
    @BridgeMethod(a = "showToast", b = "public", c = "ASYNC")
    fun showToast(@BridgeContext bridgeContext: c, @BridgeParam(a = "content") message: String) {
        bridgeContext.activity?.let {
            n.a(it, message)
        }
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null))
    }

    /**
     * Forwards the event name and params to bridgeDepend unchanged; the success callback is sent
     * only when bridgeDepend exists.
     */
    @BridgeMethod(a = "app.sendLogV3", b = "public", c = "ASYNC")
    fun sendLogV3(@BridgeContext bridgeContext: c, @BridgeParam(a = "event") event: String,
                  @BridgeParam(a = "params") params: JSONObject) {
        Logger.d("bridgeDepend", "sendLogV3 event = $event , parmas = $params")
        val depend = HybridManger.bridgeDepend
        if (depend != null) {
            depend.sendLog(event, params)
            bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null))
        }
    }

    /**
     * Builds the app and device info payload and sends it as the result data; handlers registered
     * as appInfo and getAppInfo build the identical payload.
     */
    @BridgeMethod(a = "app.getAppInfo", b = "protected", c = "ASYNC")
    fun getAppInfo(@BridgeContext bridgeContext: c) {
        val depend = HybridManger.bridgeDepend ?: return
        // The aid is turned into a String so the payload carries only strings; net_type is
        // computed from the activity, which may be null here.
        val map = hashMapOf<String, Any>(
                "aid" to depend.getAid().toString(),
                "user_id" to depend.getUserId(),
                "device_id" to AppLog.k(),
                "net_type" to NetworkUtils.f(bridgeContext.activity),
                "app_version" to depend.getAppVersion(),
                "os_version" to Build.VERSION.RELEASE,
                "device_model" to Build.MODEL,
                "install_id" to AppLog.g(),
                "open_udid" to getOpenUdid()
        )
        map["app_name"] = depend.getAppName()

        // The carrier lookup sits in a try so that a failing system-service call or cast only
        // drops the carrier key instead of aborting the callback; a null activity or manager
        // yields an empty carrier string.
        try {
            val manager = bridgeContext.activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val carrier = manager?.networkOperatorName ?: ""
            map["carrier"] = carrier
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The finished map becomes the JSON data object returned to the page, for example
        // {"aid":"1","carrier":"",...}.
        bridgeContext.callback(BridgeResult.createResult(JSONObject(map)))
    }

    /**
     * Same payload as getAppInfo, registered under the name appInfo.
     */
    @BridgeMethod(a = "appInfo", b = "protected", c = "ASYNC")
    fun appInfo(@BridgeContext bridgeContext: c) {
        val depend = HybridManger.bridgeDepend ?: return
        val map = hashMapOf<String, Any>(
                "aid" to depend.getAid().toString(),
                "user_id" to depend.getUserId(),
                "device_id" to AppLog.k(),
                "net_type" to NetworkUtils.f(bridgeContext.activity),
                "app_version" to depend.getAppVersion(),
                "os_version" to Build.VERSION.RELEASE,
                "device_model" to Build.MODEL,
                "install_id" to AppLog.g(),
                "open_udid" to getOpenUdid()
        )
        map["app_name"] = depend.getAppName()

        try {
            val manager = bridgeContext.activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val carrier = manager?.networkOperatorName ?: ""
            map["carrier"] = carrier
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bridgeContext.callback(BridgeResult.createResult(JSONObject(map)))
    }

    /**
     * Same payload again, registered under getAppInfo without the app prefix, so the function name
     * needs the suffix 2.
     */
    @BridgeMethod(a = "getAppInfo", b = "protected", c = "ASYNC")
    fun getAppInfo2(@BridgeContext bridgeContext: c) {
        val depend = HybridManger.bridgeDepend ?: return
        val map = hashMapOf<String, Any>(
                "aid" to depend.getAid().toString(),
                "user_id" to depend.getUserId(),
                "device_id" to AppLog.k(),
                "net_type" to NetworkUtils.f(bridgeContext.activity),
                "app_version" to depend.getAppVersion(),
                "os_version" to Build.VERSION.RELEASE,
                "device_model" to Build.MODEL,
                "install_id" to AppLog.g(),
                "open_udid" to getOpenUdid()
        )
        map["app_name"] = depend.getAppName()

        try {
            val manager = bridgeContext.activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val carrier = manager?.networkOperatorName ?: ""
            map["carrier"] = carrier
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bridgeContext.callback(BridgeResult.createResult(JSONObject(map)))
    }

    /**
     * 方法名: open
     * 说明: 打开页面
     * 参数: 页面Uri Schema的URL
     */
    @BridgeMethod(a = "open", b = "public", c = "ASYNC")
    fun open(@BridgeContext bridgeContext: c, @BridgeParam(a = "url") uri: String) {
        // Without bridgeDepend the page gets an error result naming the missing dependency, and
        // nothing is opened.
        val depend = HybridManger.bridgeDepend ?: run {
            bridgeContext.callback(BridgeResult.createErrorResult("HybridManger.bridgeDepend is null"))
            return
        }
        depend.openUrl(uri)
        bridgeContext.callback(BridgeResult.createResult())
    }

    /**
     * 方法名: close
     * 说明: 关闭当前页面
     */
    @BridgeMethod(a = "close", b = "public", c = "ASYNC")
    fun close(@BridgeContext bridgeContext: c) {
        // Finish is skipped when the activity is already finishing; the success callback is sent
        // even when no activity is attached.
        bridgeContext.activity?.let {
            if (!it.isFinishing) {
                it.finish()
            }
        }
        bridgeContext.callback(BridgeResult.createResult())
    }

    /**
     * 方法名: logout
     * 说明: 退出登陆
     */
    @BridgeMethod(a = "logout", b = "public", c = "ASYNC")
    fun logout(@BridgeContext bridgeContext: c) {
        val depend = HybridManger.bridgeDepend ?: run {
            bridgeContext.callback(BridgeResult.createErrorResult("HybridManger.bridgeDepend is null"))
            return
        }
        // Logout is delegated only for an attached activity that is not finishing; in every other
        // case the page still receives success.
        bridgeContext.activity?.let { activity ->
            if (!activity.isFinishing) {
                depend.logout(activity)
            }
        }
        bridgeContext.callback(BridgeResult.createResult())
    }

    /**
     * 方法名：openScheme
     * 说明：打开UrlSchema
     * 参数：schema - 内部协议的Schema
     */
    @BridgeMethod(a = "app.openScheme", b = "public", c = "ASYNC")
    fun openScheme(@BridgeContext bridgeContext: c, @BridgeParam(a = "scheme") scheme: String) {
        // Uses the same openUrl delegation as open, fed from the scheme parameter instead of url.
        val depend = HybridManger.bridgeDepend ?: run {
            bridgeContext.callback(BridgeResult.createErrorResult("HybridManger.bridgeDepend is null"))
            return
        }
        depend.openUrl(scheme)
        bridgeContext.callback(BridgeResult.createResult())
    }

    /**
     * 方法名: login
     * 说明: 检查是否登陆
     */
    @BridgeMethod(a = "app.login", b = "public", c = "ASYNC")
    fun login(@BridgeContext bridgeContext: c) {
        val depend = HybridManger.bridgeDepend ?: run {
            bridgeContext.callback(BridgeResult.createErrorResult("HybridManger.bridgeDepend is null"))
            return
        }
        // The result is sent only from inside the activity check, so it needs an attached activity
        // that is not finishing.
        bridgeContext.activity?.let {
            if (!it.isFinishing) {
                // The login state is encoded as 1 or 0, so a logged-in user produces
                // {"is_login":1}.
                val isLogin = if (depend.isLoggedIn(it)) 1 else 0
                val map = hashMapOf<String, Any?>("is_login" to isLogin)
                bridgeContext.callback(BridgeResult.createResult(JSONObject(map)))
            }
        }
    }

    /**
     * 方法名: app.monitor
     * 说明: 上报自定义监控
     * @params service 为自定义的埋点 event 事件
     */
    @BridgeMethod(a = "app.monitor", b = "public", c = "ASYNC")
    fun monitor(
            @BridgeContext bridgeContext: c,
            @BridgeParam(a = "service") service: String?,
            @BridgeParam(a = "category") category: JSONObject?,
            @BridgeParam(a = "metric") metric: JSONObject?,
            @BridgeParam(a = "extra") extra: JSONObject?,
            @BridgeParam(a = "action") action: String?
    ) {
        val depend = HybridManger.bridgeDepend ?: run {
            bridgeContext.callback(BridgeResult.createErrorResult("HybridManger.bridgeDepend is null"))
            return
        }
        // All five values are passed through as received, including nulls for parameters the page
        // omitted.
        depend.reportMonitor(service, category, metric, extra, action)
        bridgeContext.callback(BridgeResult.createResult())
    }

    //openUdid
    private fun getOpenUdid(): String {
        // AppLog.a fills the supplied map, and only its "openudid" entry is read, falling back to
        // an empty string when that key is absent.
        val map = hashMapOf<String, String>()
        AppLog.a(map)
        return map["openudid"] ?: ""
    }

    /**
     * 方法名: view.close
     * 说明: 关闭当前页面
     */
    @BridgeMethod(a = "view.close", b = "public", c = "ASYNC")
    fun closeActivity(@BridgeContext bridgeContext: c) {
        // Behaves exactly like close, registered under the name view.close.
        bridgeContext.activity?.let {
            if (!it.isFinishing) {
                it.finish()
            }
        }
        bridgeContext.callback(BridgeResult.createResult())
    }
}
