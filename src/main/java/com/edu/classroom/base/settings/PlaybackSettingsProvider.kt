/*
 * Creates DeviceDowngradeConfig objects with default values after create first asks PatchProxy
 * whether a Robust patch in changeQuickRedirect handles the call.
 */
package com.edu.classroom.base.settings

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PlaybackSettingsProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun create(): DeviceDowngradeConfig {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24331)
        if (proxyResult.isSupported) {
            return proxyResult.result as DeviceDowngradeConfig
        }
        // This line is reached only when no patch handles the call, and it yields a new instance
        // every time.
        return DeviceDowngradeConfig()
    }
}
