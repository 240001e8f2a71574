/*
 * Combines the core settings with lego and cocos manager state into WebView feature flags. Both
 * the lego and the cocos check first require the resource-preload switch that
 * isWebViewNetworkEnabled reads. isLegoEnabled also needs the lego-combine setting and
 * LegoParamsManager.isLegoVersion.
 */
package com.edu.classroom.courseware.api.provider

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager

object WebViewFeatureFlags {
    /**
     * WebView 网络功能开关
     */
    fun isWebViewNetworkEnabled(): Boolean = CoreSettingsManager.getSettings().coursewareSettings()!!.webviewResourcePreload

    /**
     * lego模式开关
     */
    fun isLegoEnabled(): Boolean = isWebViewNetworkEnabled()
            && CoreSettingsManager.getSettings().webViewSettings()!!.enableLegoCombine
            && LegoParamsManager.isLegoVersion

    /**
     * True only when the network switch and cocos-combine are on and
     * CocosWebViewManager.lego4Enabled is false; && stops at the first false operand, so later
     * settings are not read.
     */
    fun isCocosNotSupported(): Boolean = isWebViewNetworkEnabled()
            && CoreSettingsManager.getSettings().webViewSettings()!!.enableCocosCombine
            && !CocosWebViewManager.lego4Enabled
}
