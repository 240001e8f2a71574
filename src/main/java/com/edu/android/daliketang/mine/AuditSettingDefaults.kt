/*
 * Supplies the fallback EVAuditSettingData that MineAuditSettings$$Impl returns when no usable
 * stored value exists; a supported PatchProxy redirect result replaces the plain new instance.
 */
package com.edu.android.daliketang.mine

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 *  审核设置默认值
 */
class AuditSettingDefaults {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun createDefaultAuditSettings(): EVAuditSettingData {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9508)
        if (proxy.isSupported) {
            return proxy.result as EVAuditSettingData
        }
        return EVAuditSettingData()
    }

}
