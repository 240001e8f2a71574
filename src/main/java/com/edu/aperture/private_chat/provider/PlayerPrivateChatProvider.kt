/*
 * Applies private chat changes to playback: only the teacher's uid has an effect, muting or
 * unmuting the synced video player locally, and every other uid is ignored.
 */
package com.edu.aperture.private_chat.provider

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomStore
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.user.api.UserController
import javax.inject.Inject

@ClassroomScope
internal class PlayerPrivateChatProvider @Inject constructor(
    private val playerController: SyncVideoManager,
    roomManager: RoomStore,
    userInfoManager: UserController,
    dispatcher: PrivateChatDispatcher,
    videoTextureManager: VideoTextureManager
) : BasePrivateChatProvider(roomManager, userInfoManager, dispatcher, videoTextureManager) {

    /**
     * Open mutes when pullAudio is false, while close uses the flag directly, so
     * setUidClose(teacher, true) mutes and false unmutes.
     */
    override fun setUidOpen(uid: String, pullAudio: Boolean) {
        /**
         * 回放本地控制老师不能说话功能，不改变服务端结果
         */
        if (isTeacher(uid)) {
            playerController.setMuted(!pullAudio)
        }
    }

    override fun setUidClose(uid: String, pullAudio: Boolean) {
        if (isTeacher(uid)) {
            playerController.setMuted(pullAudio)
        }
    }
}
