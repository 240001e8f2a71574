/*
 * Declares how a PlaybackMessageManager is built from a PlaybackRepository, a MessageDataSource
 * and a MessageDispatcher. Implementations decide how these three are used.
 */
package com.edu.classroom.playback.message

import com.edu.classroom.playback.repository.PlaybackRepository
import com.edu.classroom.playback.repository.source.MessageDataSource

interface PlaybackMessageManagerFactory {
    fun create(
        repository: PlaybackRepository,
        dataSource: MessageDataSource,
        dispatcher: MessageDispatcher
    ): PlaybackMessageManager
}
