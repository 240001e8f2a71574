/*
 * Builds OneKeyLoginSettings from the app's setting SharedPreferences; AccountSettings$$Impl uses
 * it when mStorage has no parsable entry. Each call reads the three keys again into a new object.
 */
package com.edu.android.daliketang.account

import android.content.Context
import android.content.SharedPreferences
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoginSettingsLoader {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Fetched once when the loader is constructed, so BaseApplication's instance must already
     * exist by then.
     */
    private val preferences: SharedPreferences = PreferenceStore.getSettingPrefs(BaseApplication.getInstance() as Context)

    fun load(): OneKeyLoginSettings {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 2702)
        if (proxyResult.isSupported) {
            return proxyResult.result as OneKeyLoginSettings
        }
        // Missing keys fall back to 0x7, 0x3 and 0x0, the same as OneKeyLoginSettings' own field
        // defaults, so an empty preference file yields a default object.
        val result = OneKeyLoginSettings()
        result.carrier = preferences.getInt("onekey_login_switch", 0x7)
        result.netType =  preferences.getInt("onekey_login_net_type", 0x3)
        result.loginPolicySelectType = preferences.getInt("login_policy_select_type", 0x0)
        return result
    }
}
