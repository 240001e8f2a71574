/*
 * Builds the fallback MineSettingData, with exchangeShowSwitch at 0, that MineSettings$$Impl uses
 * when no stored ev_business_setting string exists; a supported PatchProxy redirect result
 * replaces it.
 */
package com.edu.android.daliketang.mine

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 *  我的设置默认值
 */
class MineSettingDefaults {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun createDefaultMineSettings(): MineSettingData {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9511)
        if (proxy.isSupported) {
            return proxy.result as MineSettingData
        }
        return MineSettingData()
    }
}
