/*
 * Injectable subclass of RotateApertureFsmManager that passes its four injected dependencies
 * straight to the superclass constructor and adds only an empty rotation callback.
 */
package com.edu.aperture

import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.RotateStageCallback.UserRotateStageInfo
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.user.api.UserController
import com.edu.classroom.MessageSender
import javax.inject.Inject

class ApertureManager @Inject constructor(
    fsmManager: FsmEventHub,
    apertureProvider: RemoteVideoStateProvider,
    userInfoManager: UserController,
    messageMergeManager: MessageSender
) : RotateApertureFsmManager(
    fsmManager,
    apertureProvider,
    userInfoManager,
    messageMergeManager
) {

    /**
     * The body is empty, so the rotation list is ignored and nothing happens here when users
     * rotate.
     */
    override fun notifyUsersRotated(usersRotateInfo: List<UserRotateStageInfo>) {
    }
}
