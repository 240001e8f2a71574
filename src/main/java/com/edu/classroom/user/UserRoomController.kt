/*
 * Tracks the local student's state in a room on top of UserInfoManager. On construction it hooks
 * playback so that resuming play clears the stored state versions, then marks itself initialized
 * and pending sync. On entering a room it fills the cached user from the room info.
 */
package com.edu.classroom.user

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.FsmSubscriber
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.user.api.UserLogTags
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named

/**
 * 管理学生本人从 房间进入上麦以及变更过程的状态
 */
class UserRoomController @Inject constructor(
    @Named roomId: String,
    messageDispatcher: MessageDispatcher,
    userStateManager: FsmSubscriber,
    fsmManager: FsmEventHub,
    player: SyncVideoManager,
) : UserInfoManager(
    roomId,
    messageDispatcher,
    userStateManager,
    fsmManager
) {

  init {
    // 回放中拖动时，重置状态 version
    player.addListener(
        object : PlaybackEventAdapter() {
          override fun onPlayingChangedAt(isPlaying: Boolean, position: Long) {
            // Only a change to playing clears the versions. Pausing just logs.
            if (isPlaying) {
              resetOnSeek()
            }
            UserLogTags.i("seek clear status")
          }
        }
    )
    initialized = true
    pendingSync = true
  }

  private fun resetOnSeek() {
    versionMicrophoneState = -1
    versionCameraState = -1
    versionPushState = -1
  }

  override fun enterRoom(result: RoomBaseInfo): Completable {
    // 处理学生相关的进入房间时下发的信息
    return Completable.fromAction {
      // When the room info carries no local user, the action does nothing and the Completable
      // still completes. Otherwise the user fetched by id is updated in place.
      val localUser = result.userInfo
      if (localUser != null) {
        val user = getUser(localUser.user_id)
        user.nickname = localUser.user_name
        user.statusText = localUser.avatar_url
      }
    }
  }

  // 空实现
  override fun fetchEquipmentInfo() {

  }
}
