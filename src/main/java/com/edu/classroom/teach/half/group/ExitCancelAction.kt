/*
 * Handles the cancel choice on the leave-room dialog: it logs an exit_room_cancel event whose text
 * is the keep_going string resource, then dismisses the dialog so the student stays in the room.
 */
package com.edu.classroom.teach.half.group

import android.os.Bundle
import com.edu.android.daliketang.R
import com.edu.classroom.teach.widget.LeaveRoomDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ExitCancelAction(
    private val dialog: LeaveRoomDialog,
    private val liveFragment: StudentHalfMiniGroupLiveFragment,
    private val text: String?
) : () -> Unit {
    override fun invoke() {
        // When the proxy reports the call as supported, the method returns before anything is
        // logged or dismissed.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 43793).isSupported) {
            return
        }
        liveFragment.appLog.onEvent("exit_room_cancel", Bundle().apply {
            putString("text", liveFragment.getString(R.string.keep_going))
        })
        // Dismissing with state loss allowed means this still works if the host has already saved
        // its instance state.
        dialog.dismissAllowingStateLoss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
