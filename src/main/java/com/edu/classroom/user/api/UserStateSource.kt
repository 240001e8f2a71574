/*
 * Read-only view of the user's microphone, camera and state text as LiveData, implemented by
 * UserStateStore.
 */
package com.edu.classroom.user.api

import androidx.lifecycle.LiveData
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState

/**
 * 用户状态数据源
 */
interface UserStateSource {

  val microphoneState: LiveData<UserMicrophoneState>

  val cameraState: LiveData<UserCameraState>

  val stateText: LiveData<String>
}
