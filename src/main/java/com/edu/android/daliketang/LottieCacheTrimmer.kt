/*
 * Clears Lottie's cached compositions when the system reports low memory and ignores configuration
 * changes. It only gets these signals once an instance is registered as component callbacks on a
 * context. Each callback first asks PatchProxy; if the proxy reports the call as supported, the
 * method returns without running its own body.
 */
package com.edu.android.daliketang

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import com.airbnb.lottie.LottieCompositionFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LottieCacheTrimmer(private val context: Context) : ComponentCallbacks {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onLowMemory() {
        // 低内存时清理 Lottie 缓存
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 2614).isSupported) {
            return
        }
        LottieCompositionFactory.clearCache(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {}
}
