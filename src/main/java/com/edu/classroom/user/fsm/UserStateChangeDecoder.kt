/*
 * Decodes a ClassroomMessage's payload bytes into a UserCameraOrMicrophoneStateChange with its
 * Wire ProtoAdapter. decode only forwards to decodeStateChange, which catches every Throwable,
 * logs it under the same "fsm decode error" message as the student list decoder and returns null.
 * Callers must treat null as an unreadable message.
 */
package com.edu.classroom.user.fsm

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import com.squareup.wire.ProtoAdapter
import edu.drariza.common.UserCameraOrMicrophoneStateChange
import javax.inject.Inject

/**
 * 消息类型
 * 1.ClassroomMessage
 * 2.UserCameraOrMicrophoneStateChange
 */
class UserStateChangeDecoder @Inject constructor() : MessageDecoder<UserCameraOrMicrophoneStateChange?> {
  override fun decode(message: ClassroomMessage): UserCameraOrMicrophoneStateChange? {
    return decodeStateChange(message)
  }

  /**
   * 内部消息的解析，这里需要进行错误捕获
   * @param message ClassroomMessage
   * @return UserCameraOrMicrophoneStateChange?
   */
  fun decodeStateChange(message: ClassroomMessage): UserCameraOrMicrophoneStateChange? {
    return try {
      val adapter: ProtoAdapter<UserCameraOrMicrophoneStateChange> =
        UserCameraOrMicrophoneStateChange.ADAPTER
      adapter.decode(message.payloadBytes)
    } catch (e: Throwable) {
      UserInfoLog.e("fsm decode error", e)
      return null
    }
  }
}
