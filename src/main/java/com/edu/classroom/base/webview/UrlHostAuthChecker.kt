/*
 * Accepts a URL only when it is non-empty, passes the library's check, comes with method info
 * whose c() is non-null, and has a host that equals or sits under an allowed host. The allowlist
 * is read once, from CoreSettingsManager's web view settings, when the checker is built.
 */
package com.edu.classroom.base.webview

import android.net.Uri
import android.text.TextUtils
import com.bytedance.sdk.bridge.auth.a_2
import com.bytedance.sdk.bridge.f
import com.edu.classroom.base.settings.CoreSettingsManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UrlHostAuthChecker : a_2<String>() {
    private val allowedHosts: Set<String>

    /**
     * Missing web view settings or hosts give an empty set, which rejects every URL, and settings
     * changed later are not picked up.
     */
    init {
        val hosts = CoreSettingsManager.getSettings().webViewSettings()?.hosts.orEmpty()
        this.allowedHosts = HashSet<String>().apply {
            addAll(hosts)
        }
    }

    override fun a(url: String?, methodInfo: f?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(url, methodInfo), this, changeQuickRedirect, false, 25563)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (url.isNullOrEmpty()) {
            return false
        }
        if (!com.bytedance.sdk.bridge.js.c.a_2.b(url)) {
            return false
        }
        if (methodInfo != null && methodInfo.c() != null) {
            try {
                // A URL without a host, such as a relative path, is rejected.
                val host: String = Uri.parse(url).host ?: return false
                // Accept an exact host match or any subdomain of an allowed host
                for (hostAuth in this.allowedHosts) {
                    // With the allowed host "abc", both "abc" and "x.abc" pass but "xabc" fails,
                    // because the suffix test includes the dot.
                    if (TextUtils.equals(host, hostAuth) || host.endsWith("." + hostAuth)) {
                        return true
                    }
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
