/*
 * Copies retest_interval into timeoutSeconds on a new TimeoutConfig, using 30 when the key is
 * absent; null, empty or unparsable input returns the TimeoutConfig without setting it.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class RetestSettings {
    fun parse(json: String?): TimeoutConfig {
        val timeoutConfig = TimeoutConfig()
        if (json.isNullOrEmpty()) {
            return timeoutConfig
        }
        try {
            JSONObject(json).let {
                val retestInterval = it.optInt("retest_interval", 30)
                timeoutConfig.timeoutSeconds = retestInterval
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return timeoutConfig
    }

}
