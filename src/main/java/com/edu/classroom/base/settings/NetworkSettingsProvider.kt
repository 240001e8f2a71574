/*
 * Hands out a default FeatureFlagsConfig from create, which a Robust hot patch can replace through
 * the static changeQuickRedirect field.
 */
package com.edu.classroom.base.settings

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class NetworkSettingsProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun create(): FeatureFlagsConfig {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24330)
        // When the patch reports the call as supported, its result is cast and returned and the
        // default path is skipped.
        if (proxyResult.isSupported) {
            return proxyResult.result as FeatureFlagsConfig
        }
        return FeatureFlagsConfig()
    }
}
