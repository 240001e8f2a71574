/*
 * Turns the browser settings JSON string into a BrowserConfig: two string arrays fill the sets,
 * and two integer flags default to 1 when missing. Any exception while parsing is caught and
 * printed, and whatever was filled before it is returned, so the caller always gets a config.
 */
package com.edu.android.daliketang.browser.utils

import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class BrowserSettingParser {
    private val gson: Gson = Gson()

    fun parse(json: String?): BrowserConfig {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(json), this, changeQuickRedirect, false, 3728)
        if (patchResult.isSupported) {
            return patchResult.result as BrowserConfig
        }
        val browserConfig = BrowserConfig()
        try {
            val jsonObject = JSONObject(json)
            jsonObject.optJSONArray("enable_browser_jumpout_list")?.let {
                for (i in 0 until it.length()) {
                    // Entries go into a HashSet, so duplicates collapse; for example ["a","a","b"]
                    // gives two entries.
                    browserConfig.jumpoutList.add(it.optString(i))
                }
            }
            jsonObject.optJSONArray("intercept_browser_scheme_list")?.let {
                for (i in 0 until it.length()) {
                    browserConfig.interceptSchemes.add(it.optString(i))
                }
            }

            // optInt falls back to 1 when the key is absent or its value is not a number.
            browserConfig.safeCheck = jsonObject.optInt("enable_browser_safe_check", 1)
            browserConfig.commonWebviewMonitor = jsonObject.optInt("enable_common_webview_monitor", 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return browserConfig
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
