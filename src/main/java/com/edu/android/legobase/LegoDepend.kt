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

    open fun logEvent(logType: String, extra: JSONObject) {

    }

}
