package com.edu.classroom.user.api

import androidx.lifecycle.LiveData
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.student.list.StudentListChannelData
import io.reactivex.Single

/**
 * Defaults declared here, such as muteVideo's null callback, apply to calls through this
 * interface; Kotlin forbids overrides from redeclaring them.
 */
interface UserController {

  val userStateLiveData: LiveData<UserStateSource>
  val userStateSource: UserStateSource

  /**
   * 获取用户信息
   * @param userId String
   * @return UserViewModel
   */
  fun getUser(userId: String): UserViewModel

  /**
   * 查询用户信息
   *
   * @param userIdList List<String> 用户id列表
   * @return Single<GetUserInfoResponse>
   */
  fun queryUserInfo(userIdList: List<String>): Single<GetUserInfoResponse>

  /**
   * 本人用户状态更新回调
   * @param microphoneState UserMicrophoneState?
   * @param cameraState UserCameraState?
   */
  fun onUserStateChanged(microphoneState: UserMicrophoneState?, cameraState: UserCameraState?)

  /**
   * 学生列表改变
   * @param data StudentListChannelData
   */
  fun onStudentListChanged(data: StudentListChannelData)

  /**
   * 关闭/开启视频
   * @param mute Boolean 是否关闭视频
   * @param callback Function1<Boolean, Unit>?
   */
  fun muteVideo(mute: Boolean, callback: ((Boolean) -> Unit)? = null)
}
