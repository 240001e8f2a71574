/*
 * Applies private chat changes in a live room. Each call first logs the audio change to
 * ApertureLogger. The teacher's stream is then updated through UserStreamController, while any
 * other uid gets a PRIVACY message through MessageSender. Every UserStream built here keeps video
 * pulled.
 */
package com.edu.aperture.private_chat.provider

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher
import com.edu.aperture.private_chat.sendBanAudio
import com.edu.aperture.private_chat.sendMuteAudio
import com.edu.classroom.MessageSender
import com.edu.classroom.MessageTag
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.room.RoomStore
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.user.api.UserController
import com.edu.classroom.UserStreamController
import javax.inject.Inject
import javax.inject.Named

/**
 * 直播私聊管理
 */
@ClassroomScope
internal class ValidatedPrivateChatProvider @Inject constructor(
    @Named private val roomId: String,
    private val validManager: UserStreamController,
    roomManager: RoomStore,
    userInfoManager: UserController,
    dispatcher: PrivateChatDispatcher,
    private val messageMergeManager: MessageSender,
    videoTextureManager: VideoTextureManager
) : BasePrivateChatProvider(roomManager, userInfoManager, dispatcher, videoTextureManager) {

    /**
     * Open passes pullAudio as is, so true pulls the partner's audio; the log receives the
     * inverted value as its mute flag.
     */
    override fun setUidOpen(uid: String, pullAudio: Boolean) {
        ApertureLogger.sendMuteAudio(
            roomId,
            uid,
            !pullAudio
        )

        if (isTeacher(uid)) {
            validManager.onUserStreamAdded(
                roomId,
                UserStream(
                    uid,
                    pullAudio = pullAudio,
                    pullVideo = true
                )
            )
        } else {
            messageMergeManager.sendUserMessage(
                roomId,
                MessageTag.PRIVACY,
                UserStream(
                    uid,
                    pullAudio = pullAudio,
                    pullVideo = true
                )
            )
        }
    }

    /**
     * Close works in reverse: the ban log gets pullAudio itself, and the teacher's stream pulls
     * audio only when pullAudio is false. The bystander call with true therefore stops the
     * teacher's audio, and the Close call with false brings it back.
     */
    override fun setUidClose(uid: String, pullAudio: Boolean) {
        ApertureLogger.sendBanAudio(
            roomId,
            uid,
            pullAudio
        )

        if (isTeacher(uid)) {
            validManager.onUserStreamAdded(
                roomId,
                UserStream(
                    uid,
                    pullAudio = !pullAudio,
                    pullVideo = true
                )
            )
        } else {
            // Non-teachers get the raw pullAudio flag with isOrdered = false rather than a
            // UserStream.
            messageMergeManager.sendTextMessage(
                roomId,
                MessageTag.PRIVACY,
                uid,
                pullAudio,
                isOrdered = false
            )
        }
    }
}
