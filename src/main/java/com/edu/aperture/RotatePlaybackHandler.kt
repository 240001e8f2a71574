/*
 * Keeps the rotating-speaker student list in step with playback seeks. A listener added on
 * enterRoom and removed on prepare records the teacher playback seek offset. Each time playback
 * starts it clears the inherited per-user state and sequence id, then loads the latest student
 * list message for the current point and passes it to the user controller. Pausing clears the same
 * state without reloading.
 */
package com.edu.aperture

import com.edu.classroom.MessageSender
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.message.MessageRepository
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.user.api.UserController
import edu.drariza.student.list.StudentListChannelData
import io.reactivex.Completable
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 主讲轮换回放逻辑处理
 */
class RotatePlaybackHandler @Inject constructor(
    fsmManager: FsmEventHub,
    apertureProvider: RemoteVideoStateProvider,
    userInfoManager: UserController,
    messageMergeManager: MessageSender,
) : RotateApertureFsmManager(fsmManager, apertureProvider, userInfoManager, messageMergeManager) {

    @Inject
    lateinit var playerHandler: PlaybackWrapperRegistry

    @Inject
    lateinit var messageProvider: MessageRepository

    /**
     * Offset in milliseconds from the last onTeacherPlayback; it stays 0 until that callback
     * fires, so the lookup then uses the player position alone.
     */
    private var seekTime: Long = 0L

    private val playStatusListener = RotatePlayStatusListener(userInfoManager)

    override fun enterRoom(result: RoomBaseInfo): Completable {
        playerHandler.addWrapper(playStatusListener)
        return Completable.complete()
    }

    override fun prepare(): Completable {
        playerHandler.removeWrapper(playStatusListener)
        return Completable.complete()
    }

    // 使用playerEvent监听回放进度
    inner class RotatePlayStatusListener(
        val userInfoManager: UserController
    ) : PlaybackEventAdapter() {

        override fun onTeacherPlayback(teacherId: String, audioStreamId: Int, seekTimeMs: Long) {
            seekTime = seekTimeMs
        }

        override fun onPlayingChangedAt(isPlaying: Boolean, position: Long) {
            if (isPlaying) {
                PlaybackLogger
                    .i("rotate playStatusListener onSeek success")
                lastUserState.clear()
                lastSeqId = 0L
                launch {
                    try {
                        // Looks up by absolute time: with seekTime 60000 and position 5000 the
                        // message is loaded at 65000. A result of another type makes the cast
                        // throw, which the catch below logs.
                        val latestStudentListMessage =
                            messageProvider.loadLatest(
                                "student_list", position + seekTime
                            ) as StudentListChannelData?
                        latestStudentListMessage?.let {
                            // A null result leaves the user controller's student list unchanged.
                            userInfoManager.onStudentListChanged(it)
                        }
                        PlaybackLogger.i(
                            "now rotate seek : $latestStudentListMessage"
                        )
                    } catch (fetchOnMicCrash: Exception) {
                        // Any exception from the load or the cast is logged and not rethrown, so
                        // playback continues with the cleared state.
                        PlaybackLogger.e(
                            "student_list message fetch crash e : $fetchOnMicCrash"
                        )
                    }

                }
            }
        }

        override fun onPause() {
            PlaybackLogger
                .i("rotate playStatusListener onComplete")
            lastUserState.clear()
            lastSeqId = 0L
        }
    }

}
