package com.edu.android.daliketang.playback

import com.edu.android.daliketang.playback.message.Message
import com.edu.android.daliketang.playback.message.MessageDispatcherImpl
import com.edu.android.daliketang.playback.message.MessageType
import com.edu.android.daliketang.playback.message.PlaybackMessageManagerImpl
import com.edu.android.daliketang.playback.model.Playback
import com.edu.android.daliketang.playback.repository.MessageDataSource
import com.edu.android.daliketang.playback.repository.PlaybackRepository
import com.edu.android.daliketang.teach.playback.repo.MessageRepo
import com.edu.android.daliketang.teach.playback.viewmodel.ChatViewModel
import com.edu.android.daliketang.teach.playback.viewmodel.RtcViewModel
import com.edu.android.daliketang.teach.playback.viewmodel.VoteViewModel
import com.edu.classroom.initTestClassroomConfig
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The older classroom's playback (job 51): the recorded messages are downloaded once, and as the player clock moves
 * forward the status messages sent in between (message times are absolute, player positions count from the
 * recording's start) reach the vote and link-mic state and the chat of the screen; a jump back replays nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackMessageReplayTest {

    private fun status(id: Long, time: Long, payload: String) = Message(id, MessageType.STATUS, time, 9L, id, payload)

    private val recorded = listOf(
        status(1, 1_200, """{"current_time": 1200, "vote_id": 0, "linkmic_mode": 0}"""),
        status(2, 1_400, """{"current_time": 1400, "vote_id": 7, "vote_data": "{\"vote_id\":\"v7\",\"duration\":30}",
            "linkmic_mode": 1, "linkmic_data": "{\"online_user\":[{\"user_id\":\"u1\",\"name\":\"Ann\"}]}"}"""),
        Message(4, MessageType.IM, 1_500, 9L, 4, """{"user_name": "Ann", "content": "hello", "msg_id": "c4", "ts": 1500}"""),
        status(3, 2_500, """{"current_time": 2500, "vote_id": 0, "linkmic_mode": 0}"""))

    private val ranges = mutableListOf<Pair<Long, Long>>()
    private var downloads = 0
    private val saved = mutableListOf<Boolean>()

    private val source = object : MessageDataSource {
        override fun fetchAll() = Completable.fromAction { downloads++ }
        override fun messagesBetween(start: Long, end: Long): Single<List<Message>> {
            ranges.add(start to end)
            return Single.just(recorded.filter { it.sendTimestamp in (start + 1)..end })
        }
        override fun messagesAt(timestamp: Long) = Single.just(recorded.last { it.sendTimestamp <= timestamp })
    }

    private val repository = object : PlaybackRepository {
        override fun save(playback: Playback) = Completable.fromAction { saved.add(playback.messageDownloaded) }
    }

    @Test
    fun playerClockReplaysTheMessagesBetweenPositions() {
        initTestClassroomConfig()
        val playback = Playback("9", "x1", "k1", "Lesson", "v1", "c1", "key", "", "", 1_000).apply { lastPlayPosition = 250 }
        val dispatcher = MessageDispatcherImpl()
        val messageRepo = MessageRepo(dispatcher)
        val votes = VoteViewModel(messageRepo)
        val linkMic = RtcViewModel(messageRepo)
        val chat = ChatViewModel(messageRepo)
        val manager = PlaybackMessageManagerImpl(playback, repository, source, dispatcher)

        assertEquals(1L, manager.prepareAsync().blockingGet().id)
        assertEquals(1, downloads)
        assertEquals(listOf(true), saved)

        manager.updatePosition(100)
        manager.updatePosition(600)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(1_100L to 1_600L), ranges)
        val vote = votes.voteInfo.value!!
        assertEquals(7, vote.first)
        assertEquals("v7", vote.second.voteId)
        assertEquals("2", vote.third)
        assertEquals(1, linkMic.linkMicInfo.value!!.status)
        assertEquals("Ann", linkMic.linkMicInfo.value!!.users.single().name)
        assertEquals("hello", chat.info.value!!.content)

        manager.updatePosition(300)
        ShadowLooper.idleMainLooper()
        assertEquals(1, ranges.size)
        assertEquals(7, votes.voteInfo.value!!.first)

        manager.seekTo(1_400)
        manager.updatePosition(1_400)
        manager.updatePosition(1_600)
        ShadowLooper.idleMainLooper()
        assertEquals(2_400L to 2_600L, ranges.last())
        assertEquals(0, votes.voteInfo.value!!.first)
        assertNull(votes.voteInfo.value!!.second)
        assertTrue(linkMic.linkMicInfo.value!!.users.isEmpty())

        manager.release()
        assertTrue(playback.lastAccessTime > 0)
        assertEquals(2, saved.size)
    }
}
