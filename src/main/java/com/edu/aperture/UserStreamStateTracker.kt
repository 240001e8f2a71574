/*
 * Merges each user's audio and video pull requests from several message tags into one stream state
 * per room and user, with ban flags applied on top. Each tag owns one bit, so a user's audioState
 * or videoState is the OR of the bits of every tag that currently wants that media pulled. Ban
 * requests are stored the same way, one bit per tag, in a separate map. When a merged value flips
 * between zero and nonzero, or a ban changes, the combined result (pulled and not banned) is
 * handed to the UserStreamController.
 */
package com.edu.aperture

import com.edu.classroom.MessageSender
import com.edu.classroom.MessageTag
import com.edu.classroom.UserStreamController
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.rtc.api.UserStream
import javax.inject.Inject

class UserStreamStateTracker @Inject constructor(
        private val streamManager: UserStreamController
) : MessageSender {
    /**
     * One distinct bit per MessageTag, so tags can set and clear their own request without
     * disturbing the others.
     */
    private val rotateBit = 0b01
    private val linkMicBit = 0b10
    private val miniGroupBit = 0b100
    private val privacyBit = 0b1000
    /**
     * roomId to uid to state; a nonzero audioState or videoState means at least one tag wants that
     * media pulled.
     */
    private val userStates = mutableMapOf<String, MutableMap<String, MessageUserState>>() //混流的用户状态

    /**
     * roomId to uid to ban bits per tag; any set bit suppresses that media in the output, whatever
     * the pull bits say.
     */
    private val banStates = mutableMapOf<String, MutableMap<String, BanState>>()   // 禁麦用户状态

    override fun sendUserMessageList(roomId: String, tag: MessageTag, userStreamList: List<UserStream>) {
        if (userStreamList.isEmpty()) {
            return
        }
        for (userStream in userStreamList) {
            sendUserMessage(roomId, tag, userStream)
        }
    }

    override fun sendUserMessage(roomId: String, tag: MessageTag, userStream: UserStream) {
        // The first time a room or uid is seen, the state is built from this tag alone and is
        // always reported, even when both bits are zero.
        if (!userStates.containsKey(roomId)) {
            val userStateMap = mutableMapOf<String, MessageUserState>()
            val userState = createMessageUserState(roomId, tag, userStream)
            userStateMap[userStream.getUid()] = userState
            userStates[roomId] = userStateMap
            notifyUserStream(userState)
            return
        }
        if (userStates[roomId]?.containsKey(userStream.getUid()) == false) {
            val userState = createMessageUserState(roomId, tag, userStream).also { state ->
                userStates[roomId]?.put(userStream.getUid(), state)
                notifyUserStream(state)
            }
            return
        }
        val userState = userStates[roomId]?.get(userStream.getUid()) ?: createMessageUserState(roomId, tag, userStream)
        // Only this tag's bit is touched, so other tags' requests survive.
        val bit = tagBit(tag)
        val oAudioState = userState.audioState == 0
        userState.audioState = if (userStream.isPullAudio()) {
            addBits(userState.audioState, bit)
        } else {
            removeBits(userState.audioState, bit)
        }
        // A change counts only when the value crosses zero. With audioState 0b011, LINK_MIC
        // dropping audio gives 0b001, which is still nonzero, so there is no change and no
        // notification. Starting from 0b010, it gives 0 and a notification.
        var isStateChanged = oAudioState != (userState.audioState == 0)
        val oVideoState = userState.videoState == 0
        userState.videoState = if (userStream.isPullVideo()) {
            addBits(userState.videoState, bit)
        } else {
            removeBits(userState.videoState, bit)
        }
        isStateChanged = isStateChanged || (oVideoState != (userState.videoState == 0))

        ApertureLogger.logMergeUserState(
                roomId, tag, userStream
        )

        if (isStateChanged) {
            notifyUserStream(userState)
        }
    }

    // 单个 tag 只有发布或者取消发布状态
    override fun sendStatusMessage(roomId: String, tag: MessageTag, audio: Boolean, video: Boolean) {
        // An unknown room is only logged. No users are created here, so this call only affects
        // users already added by sendUserMessage.
        if (!userStates.containsKey(roomId)) {
            (ApertureLogger as ClassroomLogger).info("updateUserStageWithTag userState not containsKey roomId: " + roomId + ", tag : " + tag)
            return
        }
        val bit = tagBit(tag)
        val userStreams = mutableListOf<UserStream>()
        userStates[roomId]?.run {
            // The same tag bit is applied to every user in the room. Each user is reported through
            // updateUserStreamList whether or not their merged state actually crossed zero.
            for (state in this.values) {
                if (audio) {
                    state.audioState = addBits(state.audioState, bit)
                } else {
                    state.audioState = removeBits(state.audioState, bit)
                }

                if (video) {
                    state.videoState = addBits(state.videoState, bit)
                } else {
                    state.videoState = removeBits(state.videoState, bit)
                }

                ApertureLogger.logMergeTagState(roomId, tag, audio, video)

                userStreams.add(state.toUserStream())
            }
        }

        if (userStreams.isNotEmpty()) {
            streamManager.updateUserStreamList(roomId, userStreams)
        }
    }

    /**
     * Stores the ban even when the user has no stream state yet, so it takes effect once
     * sendUserMessage first reports that user. Repeating the same ban leaves the bits unchanged,
     * because OR and AND-NOT give the same result when reapplied.
     */
    override fun sendTextMessage(roomId: String, tag: MessageTag, uid: String, audio: Boolean, video: Boolean) {
        // 重复禁麦
        val banAudioState = banStates[roomId]?.get(uid)?.banAudio ?: 0
        val banVideoState = banStates[roomId]?.get(uid)?.banVideo ?: 0
        val newBanAudio =
                if (audio) {
                    addBits(banAudioState, tagBit(tag))
                } else {
                    removeBits(banAudioState, tagBit(tag))
                }

        val newBanVideo =
                if (video) {
                    addBits(banVideoState, tagBit(tag))
                } else {
                    removeBits(banVideoState, tagBit(tag))
                }

        if (!banStates.containsKey(roomId)) {
            banStates[roomId] = mutableMapOf()
        }
        banStates[roomId]?.run {
            this[uid] = BanState(roomId, uid, newBanAudio, newBanVideo)
        }

        ApertureLogger.logBanState(
                roomId, tag, uid, audio, video
        )

        val userState = userStates[roomId]?.get(uid)
        // Without stream state there is nothing to re-emit, so the ban is kept but no notification
        // is sent.
        if (userState == null) {
            ApertureLogger.logBanStateFail(
                    userStates, roomId, uid, tag, audio, video
            )

            return
        }
        notifyUserStream(userState)
    }

    /**
     * Reads the ban live at call time, so a ban set later by sendTextMessage changes the next
     * emitted stream.
     */
    private fun notifyUserStream(userState: MessageUserState) {
        val banState = banStates[userState.roomId]?.get(userState.uid)
        val banAudio = (banState?.banAudio ?: 0) != 0
        val banVideo = (banState?.banVideo ?: 0) != 0
        (ApertureLogger as ClassroomLogger).info("updateUserStreamByState userState : $userState, banAudio : $banAudio, banVideo : $banVideo")

        ApertureLogger.logUpdateUserState(
                userState.roomId, userState.uid, userState.audioState, userState.videoState, banState?.banAudio ?: 0, banState?.banVideo ?: 0
        )

        // Media is pulled only if some tag requests it and no tag bans it. For example, audioState
        // 0b100 with banAudio 0b10 gives audio false.
        val userStream = UserStream(
                userState.uid,
                userState.audioState != 0 && !banAudio,
                userState.videoState != 0 && !banVideo
        )
        // Every notification, whether a new user, a zero crossing or a ban change, goes through
        // onUserStreamRemoved with the combined stream.
        streamManager.onUserStreamRemoved(userState.roomId, userStream)
    }

    /**
     * Same combination rule as notifyUserStream, but it returns the stream so sendStatusMessage
     * can send all users in one batch.
     */
    private fun MessageUserState.toUserStream(): UserStream {
        val banState = banStates[this.roomId]?.get(this.uid)
        val banAudio = (banState?.banAudio ?: 0) != 0
        val banVideo = (banState?.banVideo ?: 0) != 0
        (ApertureLogger as ClassroomLogger).info("messageUserStateToUserStream userState : $this, banAudio : $banAudio, banVideo : $banVideo")
        return UserStream(
                this.uid,
                this.audioState != 0 && !banAudio,
                this.videoState != 0 && !banVideo
        )
    }

    private fun tagBit(tag: MessageTag) = when (tag) {
        MessageTag.ROTATE -> rotateBit
        MessageTag.LINK_MIC -> linkMicBit
        MessageTag.MINI_GROUP -> miniGroupBit
        MessageTag.PRIVACY -> privacyBit
    }

    /**
     * A new state holds just this tag's bit for each medium the stream pulls, and 0 otherwise.
     */
    private fun createMessageUserState(roomId: String, tag: MessageTag, userStream: UserStream) =
            MessageUserState(
                    roomId,
                    userStream.getUid(),
                    if (userStream.isPullAudio()) {
                        tagBit(tag)
                    } else {
                        0
                    },
                    if (userStream.isPullVideo()) {
                        tagBit(tag)
                    } else {
                        0
                    }
            )

    private fun addBits(x: Int, y: Int) = (x or y)

    /**
     * Clears only the bits of y. For example, 0b111 and inv(0b010) gives 0b101.
     */
    private fun removeBits(x: Int, y: Int) = x and (y.inv())

    /**
     * The counters are vars mutated in place inside userStates, whereas BanState is immutable and
     * is replaced as a whole entry.
     */
    data class MessageUserState(val roomId: String, val uid: String, var audioState: Int, var videoState: Int)

    data class BanState(val roomId: String, val uid: String, val banAudio: Int, val banVideo: Int)
}
