/*
 * Messages fetched for one range; MessageCache records end as its fetched-up-to mark.
 */
package com.edu.classroom.message.repo.block

import com.edu.classroom.channel.message2.ClassroomMessage

data class MessageBlock(
        val messages: List<ClassroomMessage>,
        val start: Long,
        val end: Long
)
