package com.edu.classroom.base.settings

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ThirdPartySettingsProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Builds a new TimeoutConfig with its own defaults on every call; nothing is cached or read
     * here.
     */
    fun create(): TimeoutConfig {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24335)
        if (proxyResult.isSupported) {
            return proxyResult.result as TimeoutConfig
        }
        return TimeoutConfig()
    }
}
