/*
 * Resets the mic state machine whenever playback starts or pauses, by hooking a playback listener
 * into the player registry.
 */
package com.edu.aperture

import com.edu.classroom.LinkType
import com.edu.classroom.MicUserCallback
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.room.module.RoomBaseInfo
import io.reactivex.Completable
import javax.inject.Inject

/**
 * 注册监听 PlayerEvent 播放事件
 */
@ClassroomScope
class PlaybackListenerStage @Inject constructor(fsmManager: FsmEventHub) :
    MicFsmManagerImpl(fsmManager) {

    override fun enterRoom(result: RoomBaseInfo): Completable {
        // The listener is added when the room is entered and stays registered until prepare
        // removes it.
        playerHandler.addWrapper(playStatusListener)
        return Completable.complete()
    }

    override fun prepare(): Completable {
        playerHandler.removeWrapper(playStatusListener)
        return Completable.complete()
    }

    override fun onUsersUpdated(
        curLinkType: LinkType,
        onMicUserList: List<MicUserCallback.UserOnMicInfo>
    ) {
    }

    override fun onSelfOnMic() {
    }


    private val playStatusListener = object : PlaybackEventAdapter() {

        override fun onPlayingChangedAt(isPlaying: Boolean, position: Long) {
            // Only a change into playing resets here; a change to not playing does nothing, while
            // onPause resets unconditionally.
            if (isPlaying) {
                reset()
            }
        }

        override fun onPause() {
            reset()
        }
    }

}
