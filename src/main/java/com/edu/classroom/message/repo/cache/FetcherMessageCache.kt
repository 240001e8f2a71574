/*
 * MessageCache backed by PlaybackBoardFetcher; only a range's start is passed on, end is ignored,
 * so the block's extent is whatever the fetcher returns.
 */
package com.edu.classroom.message.repo.cache

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.fetcher.PlaybackBoardFetcher
import java.util.Queue

internal class FetcherMessageCache(private val fetcher: PlaybackBoardFetcher,
                          private val queue: Queue<ClassroomMessage>)
    : MessageCache() {
    override fun fetchRange(start: Long, end: Long) = fetcher.fetchMessageBlock(start)

    override fun getQueue() = queue
}
