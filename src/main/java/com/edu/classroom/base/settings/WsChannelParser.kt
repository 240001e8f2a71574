/*
 * Reads ws_channel_timeout from JSON into a WsChannelConfig.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class WsChannelParser {
    fun parse(rawConfig: String?): WsChannelConfig {
        val config = WsChannelConfig()
        // Null, empty, malformed or key-less input all leave 5000, since the fallback below
        // matches the class default.
        if (rawConfig.isNullOrEmpty()) return config
        try {
            val json = JSONObject(rawConfig)
            config.wsChannelTimeout = json.optInt("ws_channel_timeout", 5000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return config
    }
}
