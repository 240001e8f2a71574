/*
 * Builds a BrowserConfig from the app's setting preferences, used when no stored JSON is
 * available. It reads the same key names as the JSON parser except enable_common_webview_monitor,
 * so that flag keeps its default of 1.
 */
package com.edu.android.daliketang.browser.utils

import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LocalBrowserSettingSource {
    /**
     * Resolved when the instance is built; the !! throws if PreferenceStore returns null.
     */
    private val preferences = PreferenceStore.getSettingPrefs(BaseApplication.getInstance())!!

    fun load(): BrowserConfig {
        val patchResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3730)
        if (patchResult.isSupported) {
            return patchResult.result as BrowserConfig
        }
        val browserConfig = BrowserConfig()
        // A missing set leaves the config's set empty; addAll copies the entries, so the returned
        // config does not share the preference's set.
        preferences.getStringSet("enable_browser_jumpout_list", null)?.let {
            browserConfig.jumpoutList.addAll(it)
        }
        preferences.getStringSet("intercept_browser_scheme_list", null)?.let {
            browserConfig.interceptSchemes.addAll(it)
        }

        browserConfig.safeCheck = preferences.getInt("enable_browser_safe_check", 1)
        return browserConfig
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
