package com.edu.android.daliketang.mine

import com.bytedance.em.lib.extensions.utils.GsonUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AuditSettingParser {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * A null input returns null without calling GsonUtils.fromJson. Any other string is passed to it with
     * EVAuditSettingData as the target class.
     */
    fun parseAuditSettings(str: String?): EVAuditSettingData? {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(str), this, changeQuickRedirect, false, 9506)
        if (proxy.isSupported) {
            return proxy.result as EVAuditSettingData?
        }
        return str?.let { GsonUtils.fromJson(it, EVAuditSettingData::class.java) }

    }
}
