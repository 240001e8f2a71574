package com.edu.android.daliketang.mine

import com.bytedance.em.lib.extensions.utils.a_2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AuditSettingParser {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * A null input returns null without calling a_2.a. Any other string is passed to a_2.a with
     * EVAuditSettingData as the target class.
     */
    fun parseAuditSettings(str: String?): EVAuditSettingData? {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(str), this, changeQuickRedirect, false, 9506)
        if (proxy.isSupported) {
            return proxy.result as EVAuditSettingData?
        }
        return str?.let { a_2.a(it, EVAuditSettingData::class.java) }

    }
}
