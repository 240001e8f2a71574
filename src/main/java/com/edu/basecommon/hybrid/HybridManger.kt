/*
 * Supplies the JS bridge SDK's configuration and performs its one-time setup. Each override first
 * asks PatchProxy whether a patch handles the call, and if isSupported is true it returns that
 * result instead of running its own body. The lazy configuration and the URL authorizer both read
 * the static bridgeDepend through !!, so it must be assigned before initBridgeLazyConfig or
 * initBridgeSDK runs, or those reads throw NullPointerException.
 */
package com.edu.basecommon.hybrid

import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.applog.AppLog

class HybridManger : BridgeService {
    private val TAG = "HybridManger"

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Provides the aid, app version, channel and host list read here and in
         * UrlWhitelistAuthorizer; stays null until assigned from outside this class.
         */
        @JvmField
        var bridgeDepend: BridgeDepend? = null
    }

    override fun initBridgeConfig(): com.bytedance.sdk.bridge.BridgeConfig {
        val patchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 22081)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as com.bytedance.sdk.bridge.BridgeConfig
        }
        // Without a patch, the config has debug off, scheme nativeapp and compatible off.
        return com.bytedance.sdk.bridge.BridgeConfig.Builder().debug(false).scheme("nativeapp").compatible(false).build()
    }

    override fun initBridgeLazyConfig(): com.bytedance.sdk.bridge.BridgeLazyConfig {
        val patchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 22082)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as com.bytedance.sdk.bridge.BridgeLazyConfig
        }
        return com.bytedance.sdk.bridge.BridgeLazyConfig.Builder().aid(bridgeDepend!!.getAid()).appVersion(bridgeDepend!!.getAppVersion()).deviceId(AppLog.k()).enableMonitor(true).channel(bridgeDepend!!.getAppChannel()).build()
    }

    override fun initBridgeSDK() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 22083).isSupported) {
            return
        }

        com.bytedance.sdk.bridge.js.b.a_2.a.a(true)
        com.bytedance.sdk.bridge.js.b.a_2.a.a().add(com.bytedance.sdk.bridge.js.auth.d.a)
        com.bytedance.sdk.bridge.js.auth.c.a.a(TrustedHostAuthorizer())

        // Constructing UrlWhitelistAuthorizer reads bridgeDepend's host list, so bridgeDepend must
        // already be set when initBridgeSDK runs.
        val authorizer= com.bytedance.sdk.bridge.js.auth.e.a().a(UrlWhitelistAuthorizer())
        JsBridgeManager.registerModule(authorizer)
        // These three app.* names get the public privilege before AppBridgeMethods is registered
        // as a module.
        JsBridgeManager.registerPrivilege(
            "app.onInteractive", "public"
        )
        JsBridgeManager.registerPrivilege(
            "app.onClose", "public"
        )
        JsBridgeManager.registerPrivilege(
            "app.onResume", "public"
        )

        JsBridgeManager.registerModule(
            AppBridgeMethods
        )
    }

    override fun reportErrorInfo(tag: String, msg: String) {
        if (PatchProxy.proxy(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 22084).isSupported) {
            return
        }
        Logger.e(TAG, "reportErrorInfo：tag = $tag   msg = $msg  test")
    }
}
