package com.edu.android.daliketang.playback

import com.edu.android.daliketang.playback.message.Message
import com.edu.android.daliketang.playback.model.Playback
import io.reactivex.Completable

/**
 * A part of the older playback screen (chat, doodle, keynote, bell, ...) that follows the playback:
 * each step hands it the playback and the message in force; a part does nothing at a step it does
 * not override.
 */
interface PlaybackComponent {
    fun init(playback: Playback, message: Message): Completable = Completable.complete()

    fun prepare(playback: Playback, message: Message): Completable = Completable.complete()

    fun bindPlayback(playback: Playback, message: Message): Completable = Completable.complete()

    fun start(playback: Playback, message: Message, ts: Long): Completable = Completable.complete()

    fun seek(playback: Playback, message: Message, position: Long): Completable = Completable.complete()

    fun reset() {
    }
}
