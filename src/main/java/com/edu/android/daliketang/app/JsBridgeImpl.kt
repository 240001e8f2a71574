/*
 * Supplies the hybrid bridge layer with app services: event logging, a host whitelist, URL
 * opening, login and logout, monitor reporting, and app identity values. Each method hands off to
 * a shared helper, a preference store or a ModuleLocator lookup. Preferences are read on every
 * call, so results follow the currently stored values.
 */
package com.edu.android.daliketang.app

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.config.AppConstants
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.UrlOpener
import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.basecommon.hybrid.BridgeDepend
import org.json.JSONArray
import org.json.JSONObject

class JsBridgeImpl : BridgeDepend {

    override fun sendLog(event: String, params: JSONObject?) {
        TeaEventSender.sendEvent(event, params)
    }

    override fun getHostList(): MutableList<String> {
        val settingRefs = PreferenceStore.getSettingPrefs(BaseApplication.appContext)
        // The whitelist is stored as a JSON array string. For example, ["a.com","b.com"] yields
        // two entries. A missing or empty value yields an empty list, while malformed JSON makes
        // JSONArray throw out of this method.
        val hosts = settingRefs.getString("jsbridge_white_host", "")
        val results = ArrayList<String>()
        if (!TextUtils.isEmpty(hosts)) {
            val jsonArray = JSONArray(hosts)
            val length = jsonArray.length()
            for (i in 0 until length) {
                results.add(jsonArray.getString(i))
            }
        }
        return results
    }

    override fun openUrl(scheme: String) {
        UrlOpener.openUrl(scheme)
    }

    override fun isLoggedIn(context: Context): Boolean {
        val result = ModuleLocator.getInstance(AccountDepend::class.java).isLogin
        // When the user is logged out, this also starts the login flow with source "jsb", so a
        // false result has already triggered login.
        if (!result) {
            ModuleLocator.getInstance(AccountDepend::class.java).gotoLogin(context, "jsb", "")
        }
        return result
    }

    override fun logout(activity: Activity) {
        val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
        // The ?. call skips logout when the lookup returns null.
        accountDepend?.gotoLogout(activity)
    }

    override fun reportMonitor(action: String?, category: JSONObject?, metric: JSONObject?, extra: JSONObject?, service: String?) {
        try {
            // Only non-empty actions are reported, and a null service becomes an empty name. Any
            // exception from building or reporting the event is printed, not thrown.
            if (!TextUtils.isEmpty(action)) {
                MonitorReporter.report(action!!, MonitorEvent.Builder.create(if (service == null) "" else service)
                        .setCategory(category)
                        .setMetric(metric)
                        .setExtra(extra)
                        .build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getUserId(): String {
        val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
        // Falls back to an empty string when the lookup or its userId is null.
        return accountDepend?.userId?:""
    }

    override fun getAid(): Int {
        return AppConstants.appId
    }

    override fun getAppVersion(): String {
        return AppProperties.getInstance().versionName
    }

    override fun getAppName(): String {
        return "daliketang"
    }

    override fun getAppChannel(): String {
        // The channel follows isTestServer, so changing the server preference changes this value.
        return if (isTestServer()) "TEST_APP_KEY_PLACEHOLDER" else "ONLINE_APP_KEY_PLACEHOLDER"
    }

    fun isTestServer(): Boolean {
        // server_online defaults to true, so this reports the test server only when that
        // preference has been stored as false.
        return !PreferenceStore.getAppPrefs(BaseApplication.appContext).getBoolean("server_online", true)
    }
}
