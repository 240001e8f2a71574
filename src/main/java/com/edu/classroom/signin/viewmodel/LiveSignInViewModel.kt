package com.edu.classroom.signin.viewmodel

import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.room.RoomStore
import com.edu.classroom.signin.controller.SignController
import javax.inject.Inject
import javax.inject.Named

/**
 * 直播上课视图模型
 */
@ClassroomUiScope
class LiveSignInViewModel @Inject constructor(
    signInManager: SignController,
    roomManager: RoomStore,
    @Named roomId: String,
    logger: EventSink
) : SignInViewModel(signInManager, roomManager, roomId, logger) {

    // 直播-上课模式=false
    override fun isPlaybackMode() = false
}
