/*
 * Turns the stored ev_business_setting JSON string into MineSettingData, reading only
 * exchange_show_switch and logging the raw input first.
 */
package com.edu.android.daliketang.mine

import belvanex.foundation.logger.AppLogger

import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import org.json.JSONObject

class MineSettingParser {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val gson: Gson = Gson()

    /**
     * 解析exchange_show_switch字段
     */
    fun parseMineSettings(str: String?): MineSettingData {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(str), this, changeQuickRedirect, false, 9509)
        if (proxy.isSupported) {
            return proxy.result as MineSettingData
        }
        // The result is never null. For {"exchange_show_switch":1} the switch is 1, and for {} it
        // stays 0. Text that JSONObject rejects throws inside the try, so the fresh object is
        // returned with 0.
        val selfInfo = MineSettingData()
        try {
            AppLogger.debug("MineSetting", "===>>>> $str")
            val jsonObject = JSONObject(str)
            selfInfo.exchangeShowSwitch =
                jsonObject.optInt("exchange_show_switch", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return selfInfo
    }
}
