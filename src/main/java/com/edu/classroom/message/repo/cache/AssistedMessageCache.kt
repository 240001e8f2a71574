/*
 * MessageCache whose ranges come from RoomMessageFetcher, with both start and end passed through.
 * Dagger injects the fetcher, while the caller supplies the queue through
 * MessageCacheFactory.create.
 */
package com.edu.classroom.message.repo.cache

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.Queue

class AssistedMessageCache @AssistedInject constructor(
        private val messageFetcher: RoomMessageFetcher,
        @Assisted private val queue: Queue<ClassroomMessage>) :
        MessageCache() {

    override fun fetchRange(start: Long, end: Long) = messageFetcher.fetchMessages(start, end)

    override fun getQueue() = queue

    @AssistedFactory
    interface MessageCacheFactory {
        fun create(queue: Queue<ClassroomMessage>): AssistedMessageCache
    }

}
