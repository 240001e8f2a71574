package com.edu.classroom.teach.playback

import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.prefs.PreferenceStore
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.waitFor
import com.edu.classroom.playback.PlaybackControllerImpl
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.message.MessageDispatcherImpl
import com.edu.classroom.playback.message.MessageType
import com.edu.classroom.playback.message.PlaybackMessageManagerImpl
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.player.RxPlayerImpl
import com.edu.classroom.playback.repository.PlaybackRepository
import com.edu.classroom.playback.repository.detail.PlaybackDetailRepository
import com.edu.classroom.playback.repository.source.MessageDataSource
import com.edu.classroom.teach.db.ClassroomDataBase
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.edu.classroom.teach.playback.viewmodel.VoteViewModel
import com.edu.stubserver.BackendServer
import io.reactivex.Completable
import io.reactivex.observers.TestObserver
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The older playback screen: as the player clock moves, the classroom's older message manager dispatches
 * the status messages sent in between, the screen's message repository reads them into the classroom state, and
 * the vote card opens with the user's kept choice and closes again; the position is stored on release.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackVoteReplayTest {

    private fun status(id: Long, time: Long, payload: String) = Message(id, MessageType.STATUS, time, 9L, id, payload)

    private val recorded = listOf(
        status(1, 1_200, """{"current_time": 1200, "vote_mode": 1}"""),
        status(2, 1_400, """{"current_time": 1400, "vote_mode": 2, "vote_data": "{\"vote_id\":\"v7\",\"vote_key\":\"k7\",\"duration\":30}"}"""),
        status(3, 2_500, """{"current_time": 2500, "vote_mode": 1}"""))

    private val source = object : MessageDataSource {
        override fun downloadMessages() = Completable.complete()
        override fun getMessages(start: Long, end: Long) = Single.just(recorded.filter { it.sendTimestamp in (start + 1)..end })
        override fun getMessageAt(timestamp: Long) = Single.just(recorded.last { it.sendTimestamp <= timestamp })
        override fun getFirstInactiveQuizFsm(position: Long): Single<Message> = Single.never()
        override fun getLeastInactiveState(position: Long): Single<Result<Message>> = Single.never()
        override fun getLeastGameOffState(position: Long): Single<Int> = Single.never()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun playerClockOpensAndClosesTheVoteCard() {
        initTestClassroomConfig()
        val dao = ClassroomDataBase.getDatabase().playbackDao
        val playback = Playback("9", "x1", "k1", "flag", "Lesson", "v1", "c1", "key", "", "", 1_000).apply {
            lastPlayPosition = 250
            messageDownloaded = true
        }
        val dispatcher = MessageDispatcherImpl()
        val votes = VoteViewModel(MessageRepository(dispatcher))
        votes.cacheVote("v7", 3, true)
        val manager = PlaybackMessageManagerImpl(playback, PlaybackRepository(dao), source, dispatcher)

        assertEquals(1L, manager.prepareAsync().blockingGet().id)
        manager.updatePosition(250)
        manager.updatePosition(600)
        ShadowLooper.idleMainLooper()
        val card = votes.votes.value!!
        assertEquals(2, card.first)
        assertEquals("k7", card.second!!.voteKey)
        assertEquals(3, card.second!!.option)
        assertTrue(card.second!!.isSubmitted)
        assertEquals("2", card.third)

        manager.updatePosition(1_600)
        ShadowLooper.idleMainLooper()
        assertEquals(1, votes.votes.value!!.first)
        assertNull(votes.votes.value!!.second)

        manager.release()
        // the store writes on the io thread
        val stored = (1..50).asSequence()
            .map { dao.queryPlayback("9", "flag").subscribeOn(Schedulers.io()).blockingGet() ?: null.also { Thread.sleep(40) } }
            .firstOrNull { it != null }
        assertEquals(playback.lastAccessTime, stored!!.lastAccessTime)
    }

    /**
     * The controller prepares the user's stored playback of the room from a start position, then the player's clock,
     * once it plays, drives the message manager: the vote sent between the start and the clock's position opens; on
     * release the position reached is stored.
     */
    @Test
    fun controllerPreparesAndPlayerClockDrivesTheReplay() {
        // the player fetches its video's play info from the backend as it prepares
        BackendServer.start(File(javaClass.getResource("/teach/backend")!!.toURI()))
        // the app's server config, which gives the player's play info URL, reads the app's preferences
        PreferenceStore.getAppPrefs(ApplicationProvider.getApplicationContext())
        initTestClassroomConfig()
        val dao = ClassroomDataBase.getDatabase().playbackDao
        val stored = Playback("9", "x1", "k1", "42", "Lesson", "v1", "c1", "key", "", "", 1_000).apply { messageDownloaded = true }
        Completable.fromAction { dao.insertPlayback(stored) }.subscribeOn(Schedulers.io()).blockingAwait()
        val dispatcher = MessageDispatcherImpl()
        val votes = VoteViewModel(MessageRepository(dispatcher))
        val controller = PlaybackControllerImpl("9", RxPlayerImpl(ApplicationProvider.getApplicationContext()), dao,
            PlaybackDetailRepository("9", "", "k1", "9"), source, dispatcher)

        val prepared = TestObserver<Playback>()
        controller.prepare(300).subscribe(prepared)
        waitFor { prepared.valueCount() > 0 }
        assertEquals(300L, prepared.values().single().startTime)
        // the state in force at the start: no vote
        assertEquals(1, votes.votes.value!!.first)

        controller.play()
        ShadowLooper.idleMainLooper()
        // one tick of the player's 200 ms clock (real time, on a thread of its own) at the start, then the clock moves on
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        waitFor { votes.votes.value!!.first == 2 }
        assertEquals(2, votes.votes.value!!.first)
        assertEquals("k7", votes.votes.value!!.second!!.voteKey)

        controller.release()
        val kept = (1..50).asSequence()
            .map { dao.queryPlayback("9", "42").subscribeOn(Schedulers.io()).blockingGet()?.takeIf { it.lastAccessTime > 0 } ?: null.also { Thread.sleep(40) } }
            .firstOrNull { it != null }
        assertEquals(800, kept!!.lastPlayPosition)
    }
}
