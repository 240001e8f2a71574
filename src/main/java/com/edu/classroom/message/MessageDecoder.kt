package com.edu.classroom.message

import com.edu.classroom.channel.message2.ClassroomMessage

import kotlinx.coroutines.af
import kotlinx.coroutines.bb

/**
 * Turns a ClassroomMessage into T. scope defaults to bb.a() unless overridden.
 */
interface MessageDecoder<T> {
    val scope: af
        get() = bb.a()

    fun decode(message: ClassroomMessage): T
}
