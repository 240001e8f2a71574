package com.edu.classroom.teach.playback.di

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.repo.fetcher.PlaybackStreamFetcher
import com.edu.classroom.playback.PlaybackController
import com.edu.classroom.playback.PlaybackControllerImpl
import com.edu.classroom.playback.message.MessageDispatcher
import com.edu.classroom.playback.message.MessageDispatcherImpl
import com.edu.classroom.playback.player.PlaybackPlayer
import com.edu.classroom.playback.player.RxPlayerImpl
import com.edu.classroom.playback.repository.detail.PlaybackDetailRepository
import com.edu.classroom.playback.repository.source.MessageDataSource
import com.edu.classroom.playback.repository.source.PlaybackMessageDataSource
import com.edu.classroom.teach.db.ClassroomDataBase
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * The older playback screen's graph for one room: one player and one message dispatcher, which the controller and
 * every view model of the screen share; the controller replays the room's messages from the playback message source
 * to the dispatcher as the player's clock moves.
 */
@Module
class PlaybackModule(
    private val context: Context,
    private val roomId: String,
    private val keshiId: String,
    private val startTimeMs: Long
) {
    private val player by lazy { RxPlayerImpl(context) }
    private val dispatcher by lazy { MessageDispatcherImpl() }
    private val controller by lazy {
        // the screen's room is the class's banke id (its view model takes the playback's room as that), which the
        // detail request sends as its banke id
        PlaybackControllerImpl(roomId, player, ClassroomDataBase.getDatabase().playbackDao,
            PlaybackDetailRepository(roomId, "", keshiId, roomId), provideMessageDataSource(), dispatcher)
    }

    @Provides
    @Named
    fun provideKeshiId(): String = keshiId

    @Provides
    @Named
    fun provideStartTimeMs(): Long = startTimeMs

    @Provides
    fun providePlayer(): PlaybackPlayer = player

    @Provides
    fun provideController(): PlaybackController = controller

    @Provides
    fun provideDispatcher(): MessageDispatcher = dispatcher

    @Provides
    fun provideMessageDataSource(): MessageDataSource {
        val database = ClassroomDataBase.getDatabase()
        return PlaybackMessageDataSource(roomId, database.playbackDao, database.messageDao,
            PlaybackStreamFetcher(ClassroomConfig2.get().networkExecutor))
    }
}
