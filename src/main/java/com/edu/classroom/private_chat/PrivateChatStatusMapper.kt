/*
 * Converts a state-machine field status into a PrivateChatStatus, covering the open, in-process
 * and close states.
 */
package com.edu.classroom.private_chat

import android.os.Bundle
import com.edu.classroom.report.ApertureLogger
import edu.drariza.common.FsmField

fun toPrivateChatStatus(status: FsmField.FieldStatus): PrivateChatStatus? = when (status) {
    FsmField.FieldStatus.PrivateChatOpen -> PrivateChatStatus.Open
    FsmField.FieldStatus.PrivateChatInProcess -> PrivateChatStatus.InProgress
    FsmField.FieldStatus.PrivateChatClose -> PrivateChatStatus.Close
    else -> {
        ApertureLogger.error("private_chat_status_error",
                extra = Bundle().apply {
                    putInt("status", status.value)
                })
        null
    }
}
