package com.edu.classroom.signin.viewmodel

import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.room.RoomStore
import com.edu.classroom.signin.controller.SignController
import javax.inject.Inject
import javax.inject.Named

/**
 * 直播-回放视图模型
 */
class PlaybackSignInViewModel @Inject constructor(
    signInManager: SignController,
    roomManager: RoomStore,
    @Named roomId: String,
    logger: EventSink
) : SignInViewModel(signInManager, roomManager, roomId, logger) {

    // 直播-回放模式=true
    override fun isPlaybackMode() = true
}
