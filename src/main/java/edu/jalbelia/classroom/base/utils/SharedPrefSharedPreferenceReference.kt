/*
 * A bound, mutable property reference to the sharedPreference property of one SharedPref instance.
 * get and set cast the stored receiver back to SharedPref and read or write that property, unless
 * the PatchProxy call reports isSupported.
 */
package edu.jalbelia.classroom.base.utils

import android.content.SharedPreferences
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound property reference to [SharedPref.sharedPreference].
 */
class SharedPrefSharedPreferenceReference internal constructor(sharedPref: SharedPref) :
    MutablePropertyReference0Impl(
        sharedPref,
        SharedPref::class.java,
        "sharedPreference",
        "getSharedPreference()Landroid/content/SharedPreferences;",
        0
    ) {
    /**
     * When the proxy is supported, its result is returned in place of the property value.
     */
    override fun get(): Any? {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            20303
        )

        return if (proxy.isSupported) proxy.result else (receiver as SharedPref).sharedPreference
    }

    /**
     * The value must be a SharedPreferences or null; any other type makes the cast throw
     * ClassCastException.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(
                arrayOf(value),
                this,
                changeQuickRedirect,
                false,
                20304
            ).isSupported
        ) return
        (receiver as SharedPref).sharedPreference = value as SharedPreferences?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
