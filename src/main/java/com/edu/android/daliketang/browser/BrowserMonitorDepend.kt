/*
 * Exposes the WebView monitor's on/off switch through the DebugToggle interface, so code that only
 * holds a DebugToggle can turn monitoring on or off; the flag is forwarded to
 * WebViewMonitor.setEnabled.
 */
package com.edu.android.daliketang.browser

import com.edu.android.common.module.depend.DebugToggle
import com.edu.android.common.module.depend.IDependImpl
import com.edu.android.daliketang.browser.monitor.WebViewMonitor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@IDependImpl
class BrowserMonitorDepend : DebugToggle {
    override fun setDebugEnabled(enabled: Boolean) {
        // Robust's PatchProxy lets an installed patch replace this method: when isSupported is
        // true the body is skipped. The flag travels as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(
            arrayOf<Any?>((if (enabled) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            3607
        ).isSupported
        ) {
            return
        }
        WebViewMonitor.setEnabled(enabled)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
