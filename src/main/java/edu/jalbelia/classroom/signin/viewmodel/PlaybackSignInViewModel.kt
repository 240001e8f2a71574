/*
 * Playback variant of SignInViewModel that forwards its injected dependencies unchanged and fixes
 * isPlayback at true, so the analytics events report the playback scene.
 */
package edu.jalbelia.classroom.signin.viewmodel

import edu.jalbelia.classroom.base.analytics.AppLog
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.signin.manager.SignInManager

import javax.inject.Inject
import javax.inject.Named

class PlaybackSignInViewModel @Inject constructor(
        signInManager: SignInManager,
        roomManager: RoomManager,
        @Named
        roomId: String,
        logger: AppLog
) : SignInViewModel(signInManager, roomManager, roomId, logger) {
    /**
     * The getter has no backing field, so its value holds even during base construction.
     */
    override val isPlayback: Boolean
        get() = true
}
