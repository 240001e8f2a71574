/*
 * Returns the SharedPreferences file for the current user. The file is named classroom_ followed
 * by the userId from ClassroomConfig2, and an LruCache keeps the last one opened so repeated calls
 * skip the lookup.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.LruCache
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SharedPrefProvider {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Capacity 1 keeps only the most recent user's preferences; a call for a different user
     * replaces the entry.
     */
    private val preferencesCache = LruCache<String, SharedPreferences>(1)

    fun getSharedPreferences(ctx: Context): SharedPreferences {
        val result = PatchProxy.proxy(arrayOf<Any?>(ctx), this, changeQuickRedirect, false, 25553)
        if (result.isSupported) {
            return result.result as SharedPreferences
        }
        val accountType = ClassroomConfig2.get().accountInfo.userId()
        // For userId 42, the key and the preferences file name are both classroom_42.
        val key = "classroom_$accountType"
        var sharedPreferences = preferencesCache.get(key)
        if (sharedPreferences == null) {
            sharedPreferences = ctx.getSharedPreferences(key, Context.MODE_PRIVATE)
            preferencesCache.put(key, sharedPreferences)
        }
        return sharedPreferences
    }
}
