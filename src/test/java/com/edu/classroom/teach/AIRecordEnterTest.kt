/*
 * Checks that entering an AI-recorded room loads the recorded teacher's video into the player
 * before the room's loading ends. The test writes a stub enter_room answer into a temporary folder
 * and serves it with BackendServer. It then builds a playback controller whose listener records
 * each teacher-playback callback, an AI record manager over that player, and a room whose
 * lifecycle set holds only that manager. A view model is built on the room, and the main looper is
 * pumped until loading ends. The assertions check the request, the room name, the recorded
 * callback and the player's view.
 */
package com.edu.classroom.teach

import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.airecord.AiRecordManagerFactory
import com.edu.classroom.airecord.module.AiRecordConfigFactory
import com.edu.classroom.airecord.module.AiRecordHelperFactory
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.classvideo.api.MediaDataState
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.core.lag.LagControllerFactory
import com.edu.classroom.core.lag.LagMonitorFactory
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.LiveMessageManager
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.EventStateMachineFactory
import com.edu.classroom.page.PageManagerImpl
import com.edu.classroom.playback.PlaybackControllerFactory
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.NRoomFactory
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.repo.PlaybackRepository
import com.edu.classroom.room.repo.RepositoryFactory
import com.edu.classroom.room.statistics.RoomQualityReporter
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.stubserver.BackendServer
import edu.drariza.common.ClientType
import java.io.File
import java.lang.reflect.Proxy
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The AI-recorded class: its screen's view model enters the room through the room manager whose repository is
 * the AI room repository and whose room lifecycles hold the AI record controller, as the classroom component wires them;
 * the recorded lesson's teacher video that the server names is loaded into the synced player, which reports it prepared
 * (teacher, duration, start) before the entry completes.
 */
@RunWith(RobolectricTestRunner::class)
class AIRecordEnterTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * BackendServer is started inside the test, so it is stopped after each test, including failed
     * ones.
     */
    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Builds a proxy of interface T that answers every call with null, so that unused
     * collaborators can be passed in.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun theRecordedLessonsTeacherVideoIsLoaded() {
        val data = folder.newFolder("backend")
        File(data, "classroom/room/v1").mkdirs()
        // BEGIN becomes a time in epoch seconds 30 s before now. The room therefore looks as if it
        // started half a minute ago, which places playback inside the 60 s video.
        File(data, "classroom/room/v1/enter_room.json").writeText(ENTERED.replace("BEGIN", (System.currentTimeMillis() / 1000 - 30).toString()))
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        // UiConfig may already be set up by an earlier test in the same process, so it is
        // initialized only when reading it fails.
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val player = PlaybackControllerFactory.newInstance(context, AiRecordConfigFactory.newInstance())
        val prepared = mutableListOf<Triple<String, Int, Long>>()
        // Delegating to none() lets the listener override only two callbacks and forward the rest
        // to the null-answering proxy.
        player.addListener(object : PlaybackListener by none<PlaybackListener>() {
            override fun onTeacherPlayback(teacherId: String, width: Int, height: Long) {
                prepared.add(Triple(teacherId, width, height))
            }
            // Any player error is rethrown, so a failed load ends the test instead of passing
            // quietly.
            override fun onError(error: PlayerException) = throw error
        })
        val controller = AiRecordManagerFactory.create(Provider { context }, AiRecordHelperFactory.create(),
            Provider { AiRecordConfigFactory.newInstance() }, Provider { player }).get()
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = EventStateMachineFactory.newInstance(dispatcher, emptyMap())
        // Only the AI record manager is a room lifecycle here. The entry can therefore reach the
        // player only through that manager.
        val room = NRoomFactory.create(Provider { "r-52" }, Provider { ClientType.ClientTypeStudentNormal },
            Provider { LiveMessageManager(dispatcher) }, Provider { fsm },
            Provider<PlaybackRepository> { RepositoryFactory.newInstance(ClassroomConfig2.get().networkExecutor, "lesson") },
            Provider { RoomQualityReporter() }, Provider { setOf<RoomLifecycle>(controller) }, Provider { emptySet() },
            Provider { none() }).provide()
        val viewModel = StudentAIRecordViewModelFactory.newInstance(room, PageManagerImpl(fsm), none<MarkProvider>(),
            none<QuizService2>(), none<MediaDataState>(), none<FollowController>(), none<StimulateEntitySubscriber>(),
            none<PlaybackWrapperRegistry>(), player,
            LagControllerFactory.newInstance(LagMonitorFactory.newInstance(), ClassroomConfig2.get().threadConfig))

        // The loop waits up to 10 s. A loading value of null (not yet set) or true keeps it going.
        // Each pass runs the main looper's posted work, then sleeps so that background network
        // threads can move on.
        val end = System.currentTimeMillis() + 10000
        while (viewModel.loading.value != false && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        // single() also checks that the room was entered exactly once.
        assertEquals("r-52", BackendServer.requests("classroom/room/v1/enter_room").single().fields["room_id"])
        assertEquals("Recorded fractions", viewModel.roomInfo.value!!.room_name)
        // The expected triple holds the teacher id t-1, then 60000 and 1000, which are the
        // video_duration_ms and video_start_ts_ms from ENTERED. There must be exactly one
        // callback.
        assertEquals(listOf(Triple("t-1", 60000, 1000L)), prepared)
        assertNotNull(player.getPlayerView("t-1", true, null).value)
    }

    private companion object {
        /**
         * ${'$'}{room_id} writes the literal text ${room_id} into the JSON rather than a Kotlin
         * template. BEGIN is left bare, without quotes, because it is replaced with a number
         * before the file is written.
         */
        val ENTERED = """{"err_no": "SUCCESS", "err_tips": "", "room_info": {"room_id": "${'$'}{room_id}",
               "room_name": "Recorded fractions", "extra": "{}", "real_begin_ts": BEGIN, "ref_record_info": {"teacher_video_info":
               {"user_id": "t-1", "vid": "v-teacher", "video_start_ts_ms": 1000, "video_duration_ms": 60000}, "user_video_info_list": []}},
               "channel_conf": {}, "rtc_conf": {}, "fsm": {}}"""
    }
}
