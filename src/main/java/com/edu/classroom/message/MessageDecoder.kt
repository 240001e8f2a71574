package com.edu.classroom.message

import com.edu.classroom.channel.message2.ClassroomMessage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Turns a ClassroomMessage into T. scope defaults to Dispatchers.Default unless overridden.
 */
interface MessageDecoder<T> {
    val scope: CoroutineDispatcher
        get() = Dispatchers.Default

    fun decode(message: ClassroomMessage): T
}
