package com.edu.android.daliketang.playback.message

import io.reactivex.u

/**
 * prepareAsync and seekTo both return a u of Message.
 */
interface PlaybackMessageManager {
    fun prepareAsync(): u<Message>
    fun updatePosition(position: Long)
    fun seekTo(position: Long): u<Message>
    fun release()
}
