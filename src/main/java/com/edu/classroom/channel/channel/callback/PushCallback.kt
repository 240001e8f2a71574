/*
 * Callback that receives a ClassroomMessage delivered by push.
 */
package com.edu.classroom.channel.channel.callback

import com.edu.classroom.channel.message2.ClassroomMessage

/**
 * push消息回调
 */
interface PushCallback {
    fun onPush(message: ClassroomMessage)
}
