/*
 * Builds a default ClassVideoCacheConfig on request, unless a Robust hot patch registered in
 * changeQuickRedirect supplies the result instead.
 */
package com.edu.classroom.base.settings

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DebugSettingsProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun create(): ClassVideoCacheConfig {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24333)
        if (proxyResult.isSupported) {
            return proxyResult.result as ClassVideoCacheConfig
        }
        // Unpatched, each call returns a new instance holding its constructor defaults.
        return ClassVideoCacheConfig()
    }
}
