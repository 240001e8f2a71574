/*
 * Rate-limits an action across the whole process. A call is allowed only when more than three
 * seconds of uptime have passed since the last allowed call, and only the first rejected call in a
 * run shows a toast.
 */
package com.edu.classroom.pk.ui.utils

import android.os.SystemClock
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.UiConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ClickThrottle {

    private var lastClickTime = 0L

    private var toastShown = false

    fun isClickAllowed(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 36002)
        if (result.isSupported) {
            return result.result as Boolean
        }

        val now = SystemClock.uptimeMillis()
        // Rejected calls leave lastClickTime unchanged, so the window counts from the last
        // accepted call. If a call is accepted at 10000 ms, calls at 12000 and 13000 are rejected
        // and 13001 passes.
        return if (now - lastClickTime <= 3 * 1000) {
            if (!toastShown) {
                UiConfig.get().toast
                    .showToast(
                        ClassroomConfig2.get().context,
                        "发的太快啦，休息一下吧～"
                    )
            }
            // Stops repeated rejections from stacking toasts until an accepted call clears the
            // flag.
            toastShown = true
            false
        } else {
            toastShown = false
            lastClickTime = now
            true
        }
    }

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

}
