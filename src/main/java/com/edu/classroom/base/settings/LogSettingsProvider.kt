/*
 * Supplies a WsChannelConfig built with its no-argument constructor, though a Robust patch
 * installed through changeQuickRedirect can intercept create and return its own object.
 */
package com.edu.classroom.base.settings

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LogSettingsProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun create(): WsChannelConfig {
        // The number passed to PatchProxy identifies this method to the patch, and the arguments
        // array is empty because create takes none.
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24332)
        if (proxyResult.isSupported) {
            return proxyResult.result as WsChannelConfig
        }
        return WsChannelConfig()
    }
}
