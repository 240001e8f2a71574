package com.edu.android.daliketang.photosearch

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Reads an int extra from the activity's intent, falling back to [default]; throws if neither is available.
 */
internal class IntExtraProvider(private val activity: Activity, private val key: String, private val default: Int?) :
    Function0<Int> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14493)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }

        // Only a boxed Int matches; a Long or String stored under [key] fails the cast and falls
        // back to [default] or throws.
        return activity.intent?.extras?.get(key) as? Int ?: default ?: throw IllegalArgumentException("$key is null")
    }

}
