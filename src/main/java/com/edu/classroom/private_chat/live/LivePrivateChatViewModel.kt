/*
 * Live-class view model that passes private chat open and close requests to the repository, and
 * camera, mirror and video-size calls to the RTC engine. The same repository instance is also
 * handed to the base view model, so both work through one object.
 */
package com.edu.classroom.private_chat.live

import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.private_chat.BasePrivateChatViewModel
import com.edu.classroom.private_chat.PrivateChatRepository
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.user.api.UserController
import edu.drariza.stage.PrivateChatResponse
import io.reactivex.Single
import javax.inject.Inject

class LivePrivateChatViewModel @Inject constructor(
    private val privateChatManager: PrivateChatRepository,
    private val userInfoManager: UserController,
    private val rtcManager: RtcEngineApi
) : BasePrivateChatViewModel(privateChatManager) {

    // 切换前后摄像头
    fun refreshMirrorMode() {
        // The camera is switched first, then the mirror mode is set from the engine's publishing
        // state: publishing gives OPEN_MIRROR_MODE, otherwise CLOSE_MIRROR_MODE.
        rtcManager.switchCamera()
        if (isMirrorOpen()) {
            rtcManager.setMirrorMode(ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE)
        } else {
            rtcManager.setMirrorMode(ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE)
        }
    }

    fun isMirrorOpen(): Boolean {
        // Reads the engine's publishing state on each call; no mirror flag is stored in this view
        // model.
        return rtcManager.isPublishing()
    }

    fun getPrivateChatStatus(): Single<PrivateChatResponse> {
        return privateChatManager.requestOpen()
    }

    fun getPrivateChatHistory(): Single<PrivateChatResponse> {
        return privateChatManager.requestClose()
    }

    fun setVideoSize(width: Int, height: Int) {
        rtcManager.setVideoSize(width, height)
    }

    fun setAudioEnabled(enabled: Boolean) {
        userInfoManager.muteVideo(enabled)
    }
}
