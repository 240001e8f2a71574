/*
 * Returns a message list unchanged as an Iterable, so flatMapIterable can emit its messages one by
 * one.
 */
package com.edu.classroom.message.repo

import com.edu.classroom.channel.message2.ClassroomMessage
import io.reactivex.functions.Function

internal object ListFlattener: Function<List<ClassroomMessage>, Iterable<ClassroomMessage>> {
    override fun apply(t: List<ClassroomMessage>): Iterable<ClassroomMessage> {
        return toIterable(t)
    }

    fun toIterable(t: List<ClassroomMessage>): Iterable<ClassroomMessage> {
        return t
    }
}
