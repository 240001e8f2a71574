/*
 * Declares the local store for classroom messages and playback info: time-based reads return a
 * Single list, chat and board blocks are saved together, clearing and playback-info writes return
 * a Completable, and a LiveData flag reports loading.
 */
package com.edu.classroom.message.repo.datasource

import androidx.lifecycle.LiveData
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import io.reactivex.Completable
import io.reactivex.Single

interface MessageLocalDataSource {
    fun getMessagesInRange(
        startTime: Long,
        endTime: Long
    ): Single<List<ClassroomMessage>>

    fun getMessagesBefore(timeStampMs: Long): Single<List<ClassroomMessage>>

    /**
     * Returns Unit, so unlike the other writes it gives callers no Completable to wait on or to
     * receive an error from.
     */
    fun saveMessages(
        chatInfoBlocks: List<ChatInfoBlock>,
        boardInfoBlocks: List<BoardInfoBlock>
    )

    fun clearAll(): Completable
    fun savePlaybackInfo(playbackInfoEntity: PlaybackInfoEntity, userId: String): Completable
    fun deletePlaybackInfo(playbackInfoEntity: PlaybackInfoEntity, userId: String): Completable
    fun observeLoading(): LiveData<Boolean>
}
