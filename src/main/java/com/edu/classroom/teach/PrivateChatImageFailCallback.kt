/*
 * Error handler for the teacher-page image request that PrivateChatStatusObserver starts. It
 * ignores the throwable's details and only logs a fail status under the private-chat screenshot
 * key. Because it is an object, one shared instance serves every request.
 */
package com.edu.classroom.teach

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PrivateChatImageFailCallback : (Throwable) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(it: Throwable) {
        // Skip the logging when the Robust redirect handles this call.
        if (PatchProxy.proxy(
                arrayOf(it),
                this,
                changeQuickRedirect,
                false,
                40470
            ).isSupported
        ) {
            return
        }
        ClassroomLogger.i(
            "privatechat_request_from_teacher_screenshoot",
            Bundle().apply {
                putString("status", "fail")
            }
        )
    }
}
