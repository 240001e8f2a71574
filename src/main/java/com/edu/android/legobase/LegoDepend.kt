package com.edu.android.legobase

import org.json.JSONObject

/**
 * Host hooks. Open methods default to no-op, disabled and an empty device id.
 */
abstract class LegoDepend {

    open fun onEvent(event: String, value: JSONObject) {

    }

    open fun reportMonitor(serviceName: String, category: JSONObject, metric: JSONObject, extra: JSONObject){

    }

    abstract fun getPackagePath(packageId: Int, packageName: String): String

    abstract fun getAppName(): String

    abstract fun getChannel(): String

    open fun isEnabled(): Boolean {
        return false
    }

    open fun getDeviceId(): String {
        return ""
    }

    open fun getAppId(): String {
        return ""
    }

    /**
     * The x-tt-env header value; empty when none is set.
     */
    open fun getTtEnv(): String {
        return ""
    }

    /**
     * A GET of the url through the host's network: the same fetch as getPackagePath.
     */
    open fun executeGet(type: Int, url: String): String {
        return getPackagePath(type, url)
    }

    open fun logEvent(logType: String, extra: JSONObject) {

    }

}
