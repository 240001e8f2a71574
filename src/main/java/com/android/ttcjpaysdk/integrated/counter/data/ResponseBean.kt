/*
 * Carries a response code, message and a params string holding a JSON object, which
 * getRequestParams turns into a string map.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.JsonSerializable

import org.json.JSONObject

import kotlin.jvm.JvmField

class ResponseBean : JsonSerializable {
    @JvmField
    var code = ""

    @JvmField
    var msg = ""

    @JvmField
    var params = ""

    fun getRequestParams(): Map<String, String>? {
        if (!TextUtils.isEmpty(params)) {
            // Throws if params is non-empty but not a JSON object; optString yields each value's
            // string form, nested objects included.
            val curJsonObject = JSONObject(params)
            val curJsonKey = curJsonObject.keys()
            val paramsMap = mutableMapOf<String, String>()
            while (curJsonKey.hasNext()) {
                val key = curJsonKey.next()
                val value = curJsonObject.optString(key)
                paramsMap[key] = value
            }
            return paramsMap
        }
        // Empty params gives null, not an empty map.
        return null
    }
}
