/*
 * Contract the host app implements so the bridge handlers can send logs, report monitoring, check
 * or end login, open URLs and read app identity values, reached through HybridManger.bridgeDepend.
 */
package com.edu.basecommon.hybrid

import android.app.Activity
import android.content.Context
import org.json.JSONObject

interface BridgeDepend {
    fun sendLog(event: String, params: JSONObject?)
    fun reportMonitor(service: String?, category: JSONObject?, metrics: JSONObject?,
                      extraLog: JSONObject?, action: String?)
    fun isLoggedIn(context: Context): Boolean
    fun logout(activity: Activity)
    fun openUrl(url: String)
    fun getHostList(): List<String>
    fun getAid(): Int
    fun getAppName(): String
    fun getAppVersion(): String
    fun getUserId(): String
    fun getAppChannel(): String
}
