/*
 * Turns a ClassroomMessage's payload bytes into StudentListChannelData with its Wire adapter.
 * decode only delegates to decodeStudentList, which catches any Throwable, logs it through
 * UserInfoLog and returns null. A malformed message therefore yields null instead of an exception
 * reaching the caller.
 */
package com.edu.classroom.user.fsm

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.student.list.StudentListChannelData
import javax.inject.Inject

/**
 * 消息类型
 * 1.ClassroomMessage
 * 2.StudentListChannelData
 */
class StudentListDecoder @Inject constructor() : MessageDecoder<StudentListChannelData?> {
  override fun decode(message: ClassroomMessage): StudentListChannelData? {
    return decodeStudentList(message)
  }

  /**
   * 内部消息的解析，这里需要进行错误捕获
   * @param message ClassroomMessage
   * @return StudentListChannelData?
   */
  fun decodeStudentList(message: ClassroomMessage): StudentListChannelData? {
    return try {
      val adapter = StudentListChannelData.ADAPTER
      adapter.decode(message.payloadBytes)
    } catch (e: Throwable) {
      UserInfoLog.e("fsm decode error", e)
      return null
    }
  }
}
