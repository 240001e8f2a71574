/*
 * Replays a recorded class end to end against a stub backend. setUp writes the enter-playback
 * answer and a message file of three encoded fsm messages into a temporary folder, then starts the
 * server on that folder. The test stores a last play position of 5 s and enters playback. It
 * shares one dispatcher, player and state machine manager among the message repo, video loader and
 * message manager, and records each equipment push-audio value the subscriber receives. The main
 * looper is idled by hand throughout, because decoding and callbacks come back to the main thread.
 * The final prepare is expected to store the position reached.
 */
package com.edu.classroom.message

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.EquipmentFieldDecoder
import com.edu.classroom.message.fsm.PlaybackStateMachineFactory
import com.edu.classroom.message.repo.PlaybackMessageRepo
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.cache.AssistedMessageCache
import com.edu.classroom.message.repo.datasource.LocalDataSourceFactory
import com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao
import com.edu.classroom.message.repo.fetcher.PlaybackBoardFetcher
import com.edu.classroom.message.repo.fetcher.PlaybackChatFetcher
import com.edu.classroom.message.repo.fetcher.PlaybackStreamFetcher
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher
import com.edu.classroom.message.repo.db.dao.LastPlayRecord
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import com.edu.classroom.playback.PlaybackControllerFactory
import com.edu.classroom.playback.PlaybackServiceFactory
import com.edu.classroom.playback.report.PlayerSingletonFactory
import com.edu.classroom.videoreport.PlayReporter
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.repo.RecordFactory
import com.edu.stubserver.BackendServer
import com.squareup.wire.ProtoWriter
import edu.drariza.channel.ChannelMessage
import edu.drariza.common.ClientType
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import io.reactivex.schedulers.Schedulers
import okio.Buffer
import okio.ByteString.Companion.toByteString
import com.edu.classroom.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Queue
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * Play back a class: the playback info and the room's recorded messages come from the server; entering the
 * room stores the messages, replays the state in force where the user last stopped and prepares the teacher's video
 * from there; as the player's clock moves on, the state messages recorded in between reach the classroom's state
 * machine, and a seek replays the state in force at the new position; stopping keeps the position reached for the
 * next entry.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackFsmReplayTest {
    /**
     * A fresh folder per test, so one run's backend files never reach the next.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Recording start on the server's clock. The teacher video's start_time and every recorded
     * send_timestamp are offset by it, so a message at 4_000 is sent at 104_000, which is 4 s into
     * the video.
     */
    private val start = 100_000L

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "classroom/playback/v1").mkdirs()
        // The room's msg_room link names 1001.msg, the file written below; the test later counts
        // the server's requests for it.
        File(data, "classroom/playback/v1/enter_playback.json").writeText(
            """{"err_no": 0, "err_tips": "", "ready": true, "room_info": {"room_id": "1001"},
               "teacher_video_info": {"user_id": "7", "vid": "v7", "start_time": $start, "duration": 20000}, "msg_room": {"link": "http://127.0.0.1/1001.msg"}}""")
        val recording = Buffer()
        // encodeWithTag with tag 1 writes each message as a length-delimited field, so the file
        // reads as one repeated ChannelMessage field in recorded order.
        val writer = ProtoWriter(recording)
        recorded.forEach { ChannelMessage.ADAPTER.encodeWithTag(writer, 1, it) }
        File(data, "1001.msg").writeBytes(recording.readByteArray())
        // The folder has to be complete here, since the server is started on it before the
        // classroom config and settings are set up.
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    /**
     * Stopped after each test, as each setUp starts it again on a new folder.
     */
    @After
    fun tearDown() = BackendServer.stop()

    /** the room's recorded state messages: the equipment's push-audio switch at 1 s, 4 s and 8 s of the recording */
    private val recorded = listOf(fsm(1, 1_000, true), fsm(2, 4_000, false), fsm(3, 8_000, true))

    @Test
    fun playerClockReplaysTheRecordedStates() {
        val dao = ClassroomPlaybackDatabase.getDatabase().playbackInfoDao()
        // With the last play record at 5 s, the state in force on entry is the 4 s message with
        // push audio off, not the 1 s one. That is why exactly one value, false, is expected
        // first.
        dao.insertPlaybackInfo(PlaybackInfoEntity("1001", "42", "http://127.0.0.1/1001.msg", ""))
            .andThen(dao.updateLastPlayRecord(LastPlayRecord("1001", "42", 5_000)))
            .subscribeOn(Schedulers.io()).blockingAwait()
        // The cast holds because the stub answer carries room info, the teacher video and the
        // message link.
        val info = RecordFactory.create(ClassroomConfig2.get().networkExecutor, dao, 0L)
            .enterPlayback2("1001", ClientType.ClientTypeStudentNormal)
            .subscribeOn(Schedulers.io()).blockingGet() as PlaybackRoomInfo

        // One dispatcher is shared: the repo hands recorded messages to it, and the FSM manager
        // receives the fsm type from it, decoded by FsmDecoder.
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val player = PlaybackControllerFactory.create(Provider { ClassroomConfig2.get().context }, Provider<PlayReporter> { PlayerSingletonFactory.providePlayer() }).get()
        // The state machine is built on the player, so the player's position decides which
        // recorded state is in force; equipment is the only field with a decoder.
        val fsmManager = PlaybackStateMachineFactory.newInstance(player, dispatcher, mapOf("equipment" to EquipmentFieldDecoder()))
        val pushAudio = mutableListOf<Boolean?>()
        // Values are appended in arrival order; a missing field or data adds null.
        fsmManager.subscribe<CommonFieldData<EquipmentFsmField>>("test", "equipment") {
            pushAudio.add(it?.data?.global_enable_push_audio)
        }
        // The repo gets the same dao that holds the stored last play record, so entry resumes from
        // 5 s.
        val repo = PlaybackMessageRepo("1001", "42", dispatcher, dao, dataSource(dao), 0L)
        val videoLoader = PlaybackServiceFactory.create(Provider { ClassroomConfig2.get().context }, Provider { player }).get()
        val manager = MessageManagerFactory(Provider { dispatcher }, Provider { repo }, Provider { player }).createInstance()

        manager.enterRoom(info).subscribe()
        var prepared = false
        videoLoader.enterRoom(info).subscribe { prepared = true }
        // awaitSize idles the looper until the entry replay lands. The next checks require exactly
        // one value, exactly one fetch of the message file, and a prepared video, all by this
        // point.
        awaitSize(pushAudio, 1)
        assertEquals(listOf(false), pushAudio)
        assertEquals(1, BackendServer.requests("1001.msg").size)
        assertEquals(true, prepared)

        // the player's SyncVideoManager.stop() starts playing; the looper's clock then moves on by 4 s in steps of the
        // player's 200 ms tick, each step's events handled before the next, as on a phone
        player.stop()
        // Twenty 200 ms steps move the clock 4 s, from 5 s to 9 s, which passes the 8 s message
        // that turns push audio on. The sleep gives work off the main thread time to post back
        // before the looper runs again.
        repeat(20) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
            ShadowLooper.idleMainLooper()
        }
        // The last value must become true from the 8 s message, while the first stays the false
        // from entry.
        waitFor { pushAudio.last() == true }
        assertTrue(pushAudio.last() == true)
        assertEquals(false, pushAudio.first())

        // a seek back replays the state in force at the player's new position
        val before = pushAudio.size
        // Seeking to 5 s puts the player before the 8 s message again, so the 4 s state (off) must
        // be replayed; only values added after the seek count.
        player.seekTo(5_000)
        waitFor { pushAudio.size > before && pushAudio.last() == false }
        assertTrue(pushAudio.size > before && pushAudio.last() == false)

        player.pause()
        // After pausing, the manager's prepare must leave 5_000, the position reached after the
        // seek, as the stored position for the next entry.
        manager.prepare().blockingAwait()
        awaitPosition(dao, 5_000)
    }

    /** the data source as the playback component builds it, through its generated factory */
    private fun dataSource(playbackInfoDao: PlaybackInfoDao): PlaybackMessageDataSourceImpl {
        // The network executor and the message dao are shared by the fetchers and the data source;
        // each collaborator is passed as a Provider in the order the generated factory takes.
        val network = ClassroomConfig2.get().networkExecutor
        val messageDao = ClassroomPlaybackDatabase.getDatabase().messageDao()
        // This single room message fetcher serves both the data source and every cache built
        // below.
        val roomMessages = RoomMessageFetcher("1001", "42", messageDao)
        val chatFetchers = object : PlaybackChatFetcher.PlaybackChatFetcherFactory {
            override fun create(chatInfos: List<ChatInfoBlock>) = PlaybackChatFetcher(network, chatInfos)
        }
        val boardFetchers = object : PlaybackBoardFetcher.PlaybackBoardFetcherFactory {
            override fun create(boardInfos: List<BoardInfoBlock>) = PlaybackBoardFetcher(network, boardInfos)
        }
        val caches = object : AssistedMessageCache.MessageCacheFactory {
            // Each cache over a queue reads through the same room message fetcher, for room 1001
            // and user 42.
            override fun create(queue: Queue<ClassroomMessage>) = AssistedMessageCache(roomMessages, queue)
        }
        return LocalDataSourceFactory.create(Provider { "1001" }, Provider { "42" }, Provider { PlaybackStreamFetcher(network) },
            Provider { messageDao }, Provider { playbackInfoDao }, Provider { roomMessages }, Provider { network },
            Provider { emptySet<MessageListener>() }, Provider { chatFetchers }, Provider { boardFetchers }, Provider { caches }).get()
    }

    /**
     * The seq id doubles as message id and as the equipment field's seq id, so later messages
     * carry higher seqs. send_timestamp is start plus at; for example, fsm(2, 4_000, false) is
     * sent at 104_000. The equipment data is encoded into the field, and the Fsm into the payload.
     */
    private fun fsm(seqId: Long, at: Long, pushAudio: Boolean) = ChannelMessage.Builder()
        .msg_id(seqId.toString()).msg_type("fsm").room_id("1001").send_timestamp(start + at)
        .payload(Fsm.Builder().seq_id(seqId).equipment(
            FsmField.Builder().seq_id(seqId).status(FsmField.FieldStatus.FieldStatusUnknown)
                .data(EquipmentFsmField.Builder().global_enable_push_audio(pushAudio).build().encode().toByteString())
                .build()
        ).build().encode().toByteString())
        .build()

    /** decoding and the entry's chain come back to the main thread, so the main looper is idled until they have */
    private fun awaitSize(list: List<*>, size: Int) {
        // Gives up after 10 s without failing, leaving the caller's assertions to report a
        // shortfall.
        val end = System.currentTimeMillis() + 10000
        while (list.size < size && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // A last pause and idle after the size is reached lets late posts run, so an unexpected
        // extra value still shows up in the assertion.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
    }

    private fun awaitPosition(dao: PlaybackInfoDao, position: Int) {
        // Polls every 20 ms for at most 10 s, idling the looper between reads so the manager's
        // write can finish.
        val end = System.currentTimeMillis() + 10000
        var stored: Int? = null
        while (stored != position && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            stored = dao.getLastPlayPositionOf("1001", "42").subscribeOn(Schedulers.io()).blockingGet()
            Thread.sleep(20)
        }
        // Fails with the last value read, or null if no read matched in time.
        assertEquals(position, stored)
    }
}
