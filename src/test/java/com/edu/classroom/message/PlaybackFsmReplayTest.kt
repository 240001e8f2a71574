package com.edu.classroom.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.EquipmentFieldDecoder
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.message.repo.PlaybackMessageRepo
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.datasource.MessageLocalDataSource
import com.edu.classroom.message.repo.db.dao.LastPlayRecord
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.PlaybackListenerRegistry
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.repo.RecordFactory
import com.edu.stubserver.BackendServer
import edu.drariza.common.ClientType
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import javax.inject.Provider

/**
 * Play back a class (job 50): the playback info comes from the server; entering the room replays the state in force
 * where the user last stopped, and as the player clock moves on, the state messages recorded in between reach the
 * classroom's state machine; stopping keeps the position reached for the next entry.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackFsmReplayTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val start = 100_000L

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "classroom/playback/v1").mkdirs()
        File(data, "classroom/playback/v1/enter_playback.json").writeText(
            """{"err_no": 0, "err_tips": "", "ready": true, "room_info": {"room_id": "r1"},
               "teacher_video_info": {"start_time": $start}, "msg_room": {"link": "http://127.0.0.1/r1.msg"},
               "chat": {"link_prefix": "http://127.0.0.1/chat/", "blocks": [{"block_key": "b1", "start_time": 0, "end_time": 60000}]}}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    /** the recorded state messages: the equipment's push-audio switch at 1 s, 4 s and 8 s of the recording */
    private val recorded = listOf(fsm(1, 1_000, true), fsm(2, 4_000, false), fsm(3, 8_000, true))
    private val chatUrls = mutableListOf<String>()

    private val source = object : MessageLocalDataSource {
        override fun getMessagesInRange(start: Long, end: Long) =
            Single.just(recorded.filter { it.timestamp > start && it.timestamp <= end })
        override fun getMessagesBefore(timeStampMs: Long) =
            Single.just(listOf(recorded.last { it.timestamp <= timeStampMs }))
        override fun saveMessages(chatInfoBlocks: List<ChatInfoBlock>, boardInfoBlocks: List<BoardInfoBlock>) {
            chatUrls.addAll(chatInfoBlocks.map { it.url })
        }
        override fun clearAll() = Completable.complete()
        override fun savePlaybackInfo(playbackInfoEntity: PlaybackInfoEntity, userId: String) = Completable.complete()
        override fun deletePlaybackInfo(playbackInfoEntity: PlaybackInfoEntity, userId: String) = Completable.complete()
        override fun observeLoading(): LiveData<Boolean> = MutableLiveData(false)
    }

    private val player = object : PlaybackListenerRegistry {
        val listeners = mutableListOf<PlaybackListener>()
        override fun addListener(listener: PlaybackListener) { listeners.add(listener) }
        override fun removeListener(listener: PlaybackListener) { listeners.remove(listener) }
    }

    @Test
    fun playerClockReplaysTheRecordedStates() {
        val dao = ClassroomPlaybackDatabase.getDatabase().playbackInfoDao()
        dao.insertPlaybackInfo(PlaybackInfoEntity("r1", "42", "http://127.0.0.1/r1.msg", ""))
            .andThen(dao.updateLastPlayRecord(LastPlayRecord("r1", "42", 5_000)))
            .subscribeOn(Schedulers.io()).blockingAwait()
        val info = RecordFactory.create(ClassroomConfig2.get().networkExecutor, dao, 0L)
            .enterPlayback2("r1", ClientType.ClientTypeStudentNormal)
            .subscribeOn(Schedulers.io()).blockingGet() as PlaybackRoomInfo

        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        @Suppress("UNCHECKED_CAST")
        val fsmManager = FsmManager(dispatcher, mapOf("equipment" to EquipmentFieldDecoder() as FieldDecoder<DecodedField, *>))
        val pushAudio = mutableListOf<Boolean?>()
        fsmManager.subscribe<CommonFieldData<EquipmentFsmField>>("test", "equipment") {
            pushAudio.add(it?.data?.global_enable_push_audio)
        }
        val repo = PlaybackMessageRepo("r1", "42", dispatcher, dao, source, 0L)
        val manager = MessageManagerFactory(Provider { dispatcher }, Provider { repo }, Provider { player }).createInstance()

        manager.enterRoom(info).subscribe()
        awaitSize(pushAudio, 1)
        assertEquals(listOf(false), pushAudio)
        assertEquals(listOf("http://127.0.0.1/chat/b1"), chatUrls)

        val clock = player.listeners.single()
        clock.onVolumeChanged(6_000)
        clock.onVolumeChanged(9_000)
        awaitSize(pushAudio, 2)
        assertEquals(listOf(false, true), pushAudio)

        manager.prepare().blockingAwait()
        assertEquals(0, player.listeners.size)
        awaitPosition(dao, 9_000)
    }

    private fun fsm(seqId: Long, at: Long, pushAudio: Boolean) = ClassroomMessage().apply {
        msgType = "fsm"
        timestamp = start + at
        payloadBytes = Fsm.Builder().seq_id(seqId).equipment(
            FsmField.Builder().seq_id(seqId).status(FsmField.FieldStatus.FieldStatusUnknown)
                .data(EquipmentFsmField.Builder().global_enable_push_audio(pushAudio).build().encode().toByteString())
                .build()
        ).build().encode()
    }

    /** decoding and the entry's chain come back to the main thread, so the main looper is idled until they have */
    private fun awaitSize(list: List<*>, size: Int) {
        val end = System.currentTimeMillis() + 10000
        while (list.size < size && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
    }

    private fun awaitPosition(dao: com.edu.classroom.message.repo.db.dao.PlaybackInfoDao, position: Int) {
        val end = System.currentTimeMillis() + 10000
        var stored: Int? = null
        while (stored != position && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            stored = dao.getLastPlayPositionOf("r1", "42").subscribeOn(Schedulers.io()).blockingGet()
            Thread.sleep(20)
        }
        assertEquals(position, stored)
    }
}
