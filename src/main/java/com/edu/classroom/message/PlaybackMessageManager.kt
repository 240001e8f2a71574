/*
 * Feeds recorded classroom messages into playback by driving PlaybackMessageRepo from player
 * events. enterRoom registers with the playback listener registry, turns the room's chat and board
 * block descriptions into URL-bearing blocks and hands them to the repo. Player callbacks then
 * seek, reset or advance the repo, and prepare undoes the registration and clears repo and
 * dispatcher. Consumers read messages through the dispatcher from getMessageBus.
 */
package com.edu.classroom.message

import androidx.lifecycle.LiveData
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.message.repo.PlaybackMessageRepo
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.PlaybackListenerRegistry
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import io.reactivex.Completable
import javax.inject.Inject

@ClassroomScope
class PlaybackMessageManager
@Inject constructor(
    private val dispatcher: MessageDispatcher,
    private val messageRepo: PlaybackMessageRepo
) : MessageProvider, PlaybackListener, RoomLifecycle {

    // Field-injected after construction, so enterRoom and prepare must not run before injection
    // completes.
    @Inject
    lateinit var syncPlayStatusManager: PlaybackListenerRegistry

    override fun getMessageBus(): com.edu.classroom.message.MessageDispatcher {
        return dispatcher
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        syncPlayStatusManager.addListener(this@PlaybackMessageManager)
        // Any other RoomBaseInfo subtype throws ClassCastException here, after the listener has
        // already been added.
        result as PlaybackRoomInfo
        val startTime = result.teacherVideoInfo.start_time
        val roomMessageUrl = result.roomMessageUrl
        val selfMessageUrl = result.selfMessageUrl
        val chatLinkPrefix = result.chatInfo.link_prefix
        val boardLinkPrefix = result.boardInfo.link_prefix
        // Each full URL is the link_prefix followed by block_key, so prefix p/ and key k give p/k;
        // start and end times pass through unchanged.
        val chatBlockUrls = result.chatInfo.blocks.map {
            ChatInfoBlock(
                "$chatLinkPrefix${it.block_key}",
                it.start_time,
                it.end_time
            )
        }
        val boardBlockUrls = result.boardInfo.blocks.map {
            BoardInfoBlock(
                "$boardLinkPrefix${it.block_key}",
                it.start_time,
                it.end_time
            )
        }
        // The log lines and duration report (0 on success, 1 on failure) run only when the caller
        // subscribes.
        return messageRepo.savePlaybackInfo(
            startTime,
            roomMessageUrl,
            selfMessageUrl,
            chatBlockUrls,
            boardBlockUrls
        ).doOnComplete {
            MessageLogger.i("PlaybackMessageManager.onEnterRoom.inited")
            QualityMonitor.reportPlaybackMessageDuration(0)
        }.doOnError {
            MessageLogger.e("PlaybackMessageManager.onEnterRoom.initFail", it)
            QualityMonitor.reportPlaybackMessageDuration(1)
        }
    }

    // Undoes enterRoom's setup synchronously, so the returned Completable is already complete.
    override fun prepare(): Completable {
        messageRepo.release()
        syncPlayStatusManager.removeListener(this)
        getMessageBus().clear()
        return Completable.complete()
    }

    // A pause is ignored; when play starts, the repo seeks to the player position without waiting
    // for the result.
    override fun onPlayingChangedAt(playing: Boolean, position: Long) {
        if (!playing) {
            return
        }
        messageRepo.seekTo(position).subscribe()
    }

    override fun onReady() {
    }

    override fun onPlayingChanged(playing: Boolean) {
    }

    override fun onPause() {
        messageRepo.reset()
    }

    override fun onPositionChanged(position: Int) {
        messageRepo.updatePosition(position)
    }

    override fun onSpeedChanged(speed: Float) {
    }

    override fun onError(error: PlayerException) {
    }

    fun onBufferingChanged(buffering: Boolean) {
    }

    fun onCompletion() {
    }

    override fun onResume() {
    }

    override fun onStop() {
    }

    // The repo data source's loading state serves as the connection state.
    override fun getConnectedState(): LiveData<Boolean>? = messageRepo.dataSource.observeLoading()
}
