/*
 * Cancel action for the leave-room dialog. It logs an exit_room_cancel event whose text is the
 * fragment's keep_going string, then closes the dialog.
 */
package com.edu.classroom.teach.trisplit.group.live

import android.os.Bundle
import com.edu.android.daliketang.R
import com.edu.classroom.teach.widget.LeaveRoomDialog
import kotlin.jvm.internal.Ref

internal class LeaveDialogCancelAction(
    private val dialog: LeaveRoomDialog,
    private val liveFragment: StudentTrisplitMiniGroupLiveFragment,
    private val textRef: Ref.ObjectRef<String?>
) : () -> Unit {
    override fun invoke() {
        liveFragment.appLog.onEvent(
            "exit_room_cancel",
            Bundle().apply {
                putString("text", liveFragment.getString(R.string.keep_going))
            })
        // Allowing state loss lets the cancel dismiss the dialog even after the fragment state has
        // been saved.
        dialog.dismissAllowingStateLoss()
    }
}
