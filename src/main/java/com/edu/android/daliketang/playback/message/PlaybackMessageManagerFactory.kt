/*
 * Builds a PlaybackMessageManager from a repository, a message data source and a
 * MessageDispatcher, with the wiring left to implementations.
 */
package com.edu.android.daliketang.playback.message

import com.edu.android.daliketang.playback.repository.MessageDataSource
import com.edu.android.daliketang.playback.repository.PlaybackRepository

interface PlaybackMessageManagerFactory {
    fun create(
        repository: PlaybackRepository,
        messageDataSource: MessageDataSource,
        dispatcher: MessageDispatcher
    ): PlaybackMessageManager
}
