package com.edu.android.daliketang.photosearch

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Reads a long extra from the activity's intent, falling back to [default]; throws if neither is available.
 */
internal class LongExtraProvider2(private val activity: Activity, private val key: String, private val default: Long?) :
    Function0<Long> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): Long {
        // When an installed patch supports this method, its result is returned as is and the
        // intent is never read.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14495)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }

        return activity.intent?.extras?.get(key) as? Long ?: default ?: throw IllegalArgumentException("$key is null")
    }

}
