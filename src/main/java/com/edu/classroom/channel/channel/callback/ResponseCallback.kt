/*
 * Callback that receives a ClassroomMessage returned as a response.
 */
package com.edu.classroom.channel.channel.callback

import com.edu.classroom.channel.message2.ClassroomMessage

/**
 * 消息返回回调
 */
interface ResponseCallback {
    fun onResponse(message: ClassroomMessage)
}
