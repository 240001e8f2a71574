/*
 * Keeps a mute and a send button model and moves them together. Muting submits both, while
 * unmuting or a reset attempt takes the disable reason from whichever model is active. An error
 * reason or a clear is applied to both models.
 */
package com.edu.classroom.im.ui.study.viewmodel

class ChatStateController {

    val muteState = StudyStudentButtonModel()
    val sendState = StudyStudentButtonModel()

    /**
     * Returns true only when taking the mute model's disable reason yields null.
     */
    fun tryResetMute(): Boolean {
        if (sendState.isActive()) {
            sendState.takeDisableReason()
        }
        return muteState.takeDisableReason() == null
    }

    fun tryResetSend(): Boolean {
        if (muteState.isActive()) {
            muteState.takeDisableReason()
        }
        return sendState.takeDisableReason() == null
    }

    fun setMuted(muted: Boolean = false) {
        if (muted) {
            sendState.submit()
            muteState.submit()
        } else {
            if (sendState.isActive()) {
                sendState.takeDisableReason()
            }
            if (muteState.isActive()) {
                muteState.takeDisableReason()
            }
        }
    }

    fun clearWithReason(reason: String) {
        muteState.reportError(reason)
        sendState.reportError(reason)
    }

    fun clearAll() {
        muteState.reset()
        sendState.reset()
    }
}
