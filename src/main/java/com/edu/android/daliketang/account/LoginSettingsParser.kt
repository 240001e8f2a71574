/*
 * Parses the stored ev_business_setting JSON string into OneKeyLoginSettings for
 * AccountSettings$$Impl. Malformed input does not throw out of parse; it yields an object with
 * default values.
 */
package com.edu.android.daliketang.account

import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class LoginSettingsParser {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val gson = Gson()

    fun parse(raw: String?): OneKeyLoginSettings {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(raw), this,changeQuickRedirect, false, 2700)
        if (proxyResult.isSupported) {
            return proxyResult.result as OneKeyLoginSettings
        }
        val result = OneKeyLoginSettings()
        try {
            // If raw is malformed, JSONObject throws and the catch returns the object with
            // whatever fields were already set, which is the defaults when the throw happens here.
            val json = JSONObject(raw)
            // carrier and net_type are nested under onekey_login_switch, while
            // login_policy_select_type is top level. For example,
            // {"onekey_login_switch":{"carrier":1}} gives carrier 1, netType 3 and
            // loginPolicySelectType 0.
            val sub = json.optJSONObject("onekey_login_switch")
            if (sub != null) {
                result.carrier = sub.optInt("carrier", 0x7)
                result.netType = sub.optInt("net_type", 0x3)
            }
            result.loginPolicySelectType = json.optInt("login_policy_select_type", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
