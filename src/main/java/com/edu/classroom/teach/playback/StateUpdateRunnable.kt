/*
 * A singleton Runnable that calls EyeProtectController.setMode with true and false each time it
 * runs, unless PatchProxy routes the call through accessDispatch under number 17478.
 */
package com.edu.classroom.teach.playback

import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object StateUpdateRunnable : Runnable {

    /**
     * Because it sits on an object, this field is one static value for the single instance.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun run() {
if (PatchProxy.isSupport(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            17478,
            emptyArray<Class<Void>>(),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            17478,
            emptyArray(),
            Void.TYPE
        )
    } else {
        EyeProtectController.setMode(true, false)
    }
	}
}
