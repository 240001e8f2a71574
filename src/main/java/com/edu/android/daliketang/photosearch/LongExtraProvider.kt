package com.edu.android.daliketang.photosearch

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Reads a long extra from the activity's intent, falling back to [default]; throws if neither is available.
 */
internal class LongExtraProvider(private val activity: Activity, private val key: String, private val default: Long?) :
    Function0<Long> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): Long {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14494)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }

        // Only a Long matches; an Int stored under [key] fails the cast and falls through to
        // [default], then to the exception.
        return activity.intent?.extras?.get(key) as? Long ?: default ?: throw IllegalArgumentException("$key is null")
    }

}
