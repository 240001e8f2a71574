/*
 * Turns a RenderResponse into one LoadSource per game, choosing for each whether it renders
 * natively, in a web view or not at all. The choice combines the game's declared support type, the
 * response-wide native and web switches, and the device checks from GameEnable. isPreferWeb
 * decides which mode wins when both are possible. Missing strings become empty, and the list is
 * returned as an unmodifiable view.
 */
package com.edu.android.cocos.render

import com.edu.android.cocos.render.core.LoadSource
import com.edu.android.cocos.render.core.RenderMode
import com.edu.android.cocos.render.net.GameSupportType
import com.edu.android.cocos.render.net.NativeLoadType
import com.edu.android.cocos.render.net.RenderResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Collections

internal object GameResponseParser {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun parse(renderResponse: RenderResponse): List<LoadSource> {
        val result = PatchProxy.proxy(arrayOf(renderResponse), this, changeQuickRedirect, false, 450)
        if (result.isSupported) {
            return result.result as List<LoadSource>
        }
        val preferWeb = renderResponse.isPreferWeb
        val nativeEnable = renderResponse.isNativeEnable
        val webEnable = renderResponse.isWebEnable
        // games must be non-null or the !! throws. Map keys are ignored, and output order follows
        // the map's entry order.
        val finalGames = renderResponse.games!!.entries.map {
            val supportTypeWeb: Boolean
            val supportTypeNative: Boolean
            // A null or unrecognised support type falls to else and disables both modes, which
            // ends in NOT_SUPPORT.
            when (it.value.supportGameType) {
                GameSupportType.NATIVE_ONLY -> {
                    supportTypeWeb = false
                    supportTypeNative = true
                }
                GameSupportType.WEB_ONLY -> {
                    supportTypeWeb = true
                    supportTypeNative = false
                }
                GameSupportType.NATIVE_WEB -> {
                    supportTypeWeb = true
                    supportTypeNative = true
                }
                else -> {
                    supportTypeWeb = false
                    supportTypeNative = false
                }
            }
            // These local Booleans share names with GameEnable's functions. The calls with
            // parentheses resolve to those functions, which run only when the flags before them
            // are true.
            val useNative = supportTypeNative && nativeEnable && nativeEnable()
            val useWeb = supportTypeWeb && webEnable && webEnable(it.value.appid)
            // For example, NATIVE_WEB with both modes usable gives WEB when preferWeb is true and
            // NATIVE when it is false. If only one mode is usable, that one is chosen either way.
            val mode = if (preferWeb) {
                when {
                    useWeb -> RenderMode.WEB
                    useNative -> RenderMode.NATIVE
                    else -> RenderMode.NOT_SUPPORT
                }
            } else {
                when {
                    useNative -> RenderMode.NATIVE
                    useWeb -> RenderMode.WEB
                    else -> RenderMode.NOT_SUPPORT
                }
            }
            // LATEST and CURRENT map to lowercase names, and any other or null load type leaves
            // the strategy empty.
            val nativeStrategy = when (it.value.loadType) {
                NativeLoadType.LATEST -> "latest"
                NativeLoadType.CURRENT -> "current"
                else -> ""
            }
            LoadSource(
                    mode,
                    it.value.appid ?: "",
                    it.value.version ?: "",
                    nativeStrategy,
                    it.value.webRenderUrl ?: "",
                    it.value.webPackageUrl ?: "",
                    it.value.webPackageMd5 ?: ""
            )
        }
        return Collections.unmodifiableList(finalGames)
    }

}
