/*
 * A singleton ComponentCallbacks whose onLowMemory calls SoundPlayer.release() when the system
 * reports low memory, while configuration changes are ignored.
 */
package com.edu.classroom.core.lowmemory

import android.content.ComponentCallbacks
import android.content.res.Configuration

import com.edu.classroom.base.utils.SoundPlayer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object LowMemoryCallbacks : ComponentCallbacks {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onLowMemory() {
        // If the patch proxy handles the call, SoundPlayer is left untouched.
        if (PatchProxy.proxy(
                        arrayOf<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        27381).isSupported) {
            return
        }
        SoundPlayer.release()
    }

}
