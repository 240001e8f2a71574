package com.edu.android.daliketang.photosearch

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Reads a string extra from the activity's intent, falling back to [default]; throws if neither is available.
 */
internal class StringExtraProvider(private val activity: Activity, private val key: String, private val default: String?) :
    Function0<String> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14492)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }

        // A missing extra and one that is not a String both fall back to [default]; only when that
        // is also null does it throw, naming [key].
        return activity.intent?.extras?.get(key) as? String ?: default ?: throw IllegalArgumentException("$key is null")
    }

}
