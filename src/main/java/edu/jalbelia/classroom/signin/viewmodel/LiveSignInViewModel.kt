/*
 * Live-class variant of SignInViewModel that forwards its injected dependencies unchanged and
 * fixes isPlayback at false.
 */
package edu.jalbelia.classroom.signin.viewmodel

import edu.jalbelia.classroom.base.analytics.AppLog
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.signin.manager.SignInManager

import javax.inject.Inject
import javax.inject.Named

class LiveSignInViewModel @Inject constructor(
        signInManager: SignInManager,
        roomManager: RoomManager,
        @Named
        roomId: String,
        logger: AppLog
) : SignInViewModel(signInManager, roomManager, roomId, logger) {
    /**
     * The getter has no backing field, so its value already holds while the base class is being
     * constructed.
     */
    override val isPlayback: Boolean
        get() = false
}
