/*
 * Supplies the browser's URL matchers, which registerProviders fills with one
 * BrowserAllowlistInterceptor.
 */
package com.edu.android.daliketang.browser

import com.edu.android.common.interceptor.UrlMatcher
import com.edu.android.daliketang.mine.servicecenter.BrowserAllowlistInterceptor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object BrowserServiceRegistry {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val providers: MutableList<UrlMatcher> = mutableListOf()
    val providersList: MutableList<UrlMatcher>
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3605)
            if (result.isSupported) {
                return result.result as MutableList<UrlMatcher>
            }
            // Each read clears and refills the same backing list, so every access yields a new
            // interceptor instance, and a list reference kept from an earlier read has its
            // contents replaced.
            providers.clear()
            registerProviders()
            return providers
        }

    private fun registerProviders() {
        providers.add(BrowserAllowlistInterceptor())
    }
}
