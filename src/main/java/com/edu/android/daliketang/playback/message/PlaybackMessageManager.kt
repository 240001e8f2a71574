package com.edu.android.daliketang.playback.message

import io.reactivex.Single

/**
 * prepareAsync and seekTo both return a Single of Message.
 */
interface PlaybackMessageManager {
    fun prepareAsync(): Single<Message>
    fun updatePosition(position: Long)
    fun seekTo(position: Long): Single<Message>
    fun release()
}
