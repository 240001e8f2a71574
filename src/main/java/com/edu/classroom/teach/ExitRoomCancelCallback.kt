/*
 * Handles the cancel choice of the leave-room dialog. It logs an exit_room_cancel event tagged
 * with the keep-going label, then closes the dialog so the student stays in the room.
 */
package com.edu.classroom.teach

import android.os.Bundle
import com.edu.android.daliketang.R
import com.edu.classroom.teach.widget.LeaveRoomDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.Ref

internal class ExitRoomCancelCallback(
    private val dialog: LeaveRoomDialog,
    private val fragment: StudentCompanionLiveFragment,
    private val text: Ref.ObjectRef<String>?
) : () -> Unit {
    override fun invoke() {
        // The Robust redirect takes over only when it reports isSupported; otherwise the log and
        // dismiss below run in that order.
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                40505
            ).isSupported
        ) {
            return
        }
        fragment.appLog.onEvent(
            "exit_room_cancel",
            Bundle().apply {
                // The logged text comes from the string resource, not from the text reference the
                // constructor receives.
                putString("text", fragment.getString(R.string.keep_going))
            }
        )
        // dismissAllowingStateLoss lets the dismiss go through even after the host's state has
        // been saved, where a plain dismiss would throw.
        dialog.dismissAllowingStateLoss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
