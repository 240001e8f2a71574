/*
 * Maps report_hierarchy to the enabled flag of a new SwitchConfig, false when the key is absent;
 * null or empty input, or JSON that fails to parse, returns the SwitchConfig without setting
 * enabled.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class HierarchyReportSettings {
    fun parse(json: String?): SwitchConfig {
        val switchConfig = SwitchConfig()
        if (json.isNullOrEmpty()) {
            return switchConfig
        }
        try {
            JSONObject(json).let {
                val enable = it.optBoolean("report_hierarchy", false)
                switchConfig.enabled = enable
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return switchConfig
    }

}
