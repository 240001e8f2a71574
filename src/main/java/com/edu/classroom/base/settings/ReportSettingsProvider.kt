package com.edu.classroom.base.settings

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ReportSettingsProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Builds a new PreloadSettings with its own defaults on every call; nothing is cached or read
     * here.
     */
    fun create(): PreloadSettings {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24334)
        if (proxyResult.isSupported) {
            return proxyResult.result as PreloadSettings
        }
        return PreloadSettings()
    }
}
