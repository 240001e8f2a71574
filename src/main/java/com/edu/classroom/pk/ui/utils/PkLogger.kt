/*
 * Forwards a message and optional bundle to the core PkLogger at info level, unless the app
 * property disables ALog. PatchProxy may short-circuit the call first.
 */
package com.edu.classroom.pk.ui.utils

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PkLogger {

    fun log(msg: String, bundle: Bundle? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg, bundle), this, patchRedirect, false, 36005).isSupported) {
            return
        }

        if (!ClassroomConfig2.get().appProperty.isALogDisabled) {
            com.edu.classroom.pk.core.PkLogger.info(msg, bundle)
        }
    }

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
}
