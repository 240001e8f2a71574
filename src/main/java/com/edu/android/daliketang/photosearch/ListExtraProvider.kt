package com.edu.android.daliketang.photosearch

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Reads a list extra from the activity's intent, falling back to [default] when it is missing or not a list.
 */
internal class ListExtraProvider(private val activity: Activity, private val key: String, private val default: List<*>?) :
    Function0<List<*>?> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): List<*>? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14491)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as List<*>?
        }

        // A value of another type under [key] counts as missing and yields [default]; null comes
        // back only when [default] is null too.
        return activity.intent?.extras?.get(key) as? List<*> ?: default
    }

}
