/*
 * Hands out the "classroom" SharedPreferences, preferring an instance already assigned to the
 * field and otherwise opening the private file through the given context.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ClassroomPreferences {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    internal lateinit var sharedPreference: SharedPreferences

    fun getClassroomPreferences(ctx: Context): SharedPreferences {
        val result = PatchProxy.proxy(arrayOf<Any?>(ctx), this, changeQuickRedirect, false, 25541)
        if (result.isSupported) {
            return result.result as SharedPreferences
        }
        // While the lateinit field is unset, the opened preferences are not stored, so each call
        // goes back to the context.
        return if (::sharedPreference.isInitialized) {
            sharedPreference
        } else {
            ctx.getSharedPreferences("classroom", Context.MODE_PRIVATE)
        }
    }
}
