/*
 * Decides whether a bridge call from a page URL is allowed by comparing the URL's host against a
 * set of allowed hosts. The set is built once at construction from TrustedHosts.trustedHosts plus
 * bridgeDepend's host list, which must already be set; duplicates collapse because it is a set.
 */
package com.edu.basecommon.hybrid

import android.net.Uri
import android.text.TextUtils
import com.bytedance.sdk.bridge.f
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UrlWhitelistAuthorizer : com.bytedance.sdk.bridge.auth.a_2<String>() {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val allowedHosts: MutableSet<String?> = HashSet<String?>()

    init {
        val hostList = HybridManger.bridgeDepend!!.getHostList()
        val trustedHosts = TrustedHosts.trustedHosts

        allowedHosts.addAll(trustedHosts)
        allowedHosts.addAll(hostList)
    }

    override fun a(url: String?, methodInfo: f?): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(url, methodInfo), this, changeQuickRedirect, false, 22067)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (url == null || url.isEmpty()) {
            return false
        }
        if (!com.bytedance.sdk.bridge.js.c.a_2.b(url)) {
            return false
        }
        // Without methodInfo or a non-null c() the answer is false; a RuntimeException while
        // parsing the URL also ends in false.
        if (methodInfo != null && methodInfo.c() != null) {
            try {
                val host = Uri.parse(url).host ?: return false
                for (allowedHost in this.allowedHosts) {
                    // A host matches when it equals an entry or ends with a dot plus it: entry h
                    // admits h and sub.h but not xh.
                    if (TextUtils.equals(host, allowedHost) || host.endsWith(".$allowedHost")) {
                        return true
                    }
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        return false
    }
}
