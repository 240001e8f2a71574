/*
 * Provides two package-internal checks on whether a game may render natively or in a web view.
 * Each check combines a local condition with RenderManager's render dependency. As top-level
 * functions, they pass a null receiver and true to PatchProxy and share the file's
 * changeQuickRedirect.
 */
package com.edu.android.cocos.render

import android.os.Build
import com.edu.android.cocos.render.core.RenderManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

internal fun nativeEnable(): Boolean {
    val result = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 448)
    if (result.isSupported) {
        return result.result as Boolean
    }
    // Requires API 19 (KITKAT) or higher. On older devices the && stops before the render
    // dependency is asked.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && RenderManager.getRenderDepend().nativeRenderEnable()
}

internal fun webEnable(appid: String?): Boolean {
    val result = PatchProxy.proxy(arrayOf(appid), null, changeQuickRedirect, true, 449)
    if (result.isSupported) {
        return result.result as Boolean
    }
    // A null or empty appid returns false without consulting the dependency, so only non-empty ids
    // reach it.
    if (appid.isNullOrEmpty()) return false
    return RenderManager.getRenderDepend().webViewRenderEnable(appid)
}
