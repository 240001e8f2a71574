/*
 * Stores and reads integer values for the current user through PreferenceStore, using the
 * application instance from BaseApplication as the Context. Both methods first consult
 * PatchProxy.proxy and use its result when isSupported is true.
 */
package com.edu.android.daliketang.videoplayer.util

import android.content.Context

import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.videoplayer.interfaces.KeyValueStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

open class PreferenceStoreImpl : KeyValueStore {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun putInt2(tag: String, value: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(tag, value), this, changeQuickRedirect, false, 18261).isSupported) {
            return
        }
        // The editor is for the current user, so values written here are read back only by getInt2
        // under the same user's prefs.
        PreferenceStore.getCurrentUserEditor(BaseApplication.getInstance() as Context)
            .putInt(tag, value)
            .apply()
    }

    override fun getInt2(tag: String): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(tag), this, changeQuickRedirect, false, 18262)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        } else {
            // A missing key yields 0, so a stored 0 and an absent key cannot be told apart.
            return PreferenceStore.getCurrentUserPrefs(BaseApplication.getInstance() as Context)
                .getInt(tag, 0)
        }
    }
}
