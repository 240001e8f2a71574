/*
 * Parses test_1 and test_2 from JSON into a TestConfig.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class TestConfigParser {
    fun parseTestConfig(rawConfig: String?): TestConfig {
        val config = TestConfig()
        // With no empty check, "" fails here and keeps the defaults, but "{}" parses and
        // overwrites them with 0 and "".
        try {
            val json = JSONObject(rawConfig)
            val one = json.optInt("test_1")
            val two = json.optString("test_2")
            config.testOne = one
            config.testTwo = two
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return config
    }
}
