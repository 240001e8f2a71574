package com.edu.classroom

import com.edu.classroom.core.Scene
import edu.drariza.common.ClientType
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.base.di.AppComponent
import com.edu.aperture.ApertureMicOperatorFactory
import com.edu.aperture.PlaybackListenerStage
import com.edu.aperture.VideoUploadTask
import com.edu.aperture.decoder.LinkMicFsmFieldDecoder
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.student.linkmic.CompeteMicListener
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.user.api.UserController
import com.edu.stubserver.BackendServer
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicData
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicInfo
import edu.drariza.stage.UpMicState
import edu.drariza.stage.CreateUploadParamsResponse
import edu.drariza.stage.UploadParams
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Compete for the mic: the compete-mic screen's view model follows the room in the background and the
 * classmates on the teacher's opened audio link mic (the room's link_mic state).
 */
@RunWith(RobolectricTestRunner::class)
class CompeteMicTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() {
        BackendServer.stop()
        // the view models share the mic manager until it is released, as a screen's view model releases it when cleared
        StudentMicManager.getInstance()?.release()
    }

    /**
     * The mic in the background: the live room's manager, built as the live fragments build it, tells the compete-mic
     * screen's view model when its screen goes to the background (no mic to raise) and comes back (the mic again).
     */
    @Test
    fun theMicIsOffWhileTheRoomIsInTheBackground() {
        val room = ClassroomComponentImpl.builder().setBaseModule(AppComponent.Component).setAppId("room1").setAppKey("live")
            .setClientType(ClientType.ClientTypeStudentNormal).setScene(Scene.Live).setToken("token").build().roomRepository
        val viewModel = CompeteMicViewModelFactory.create({ PlaybackListenerStage(FsmManager(MessageDispatcher2(emptyMap()), emptyMap())) }, { room },
            { none<PlaybackWrapperRegistry>() }, { none<RemoteVideoStateProvider>() }, { none<EventSink>() }, { none<UserController>() },
            { none<VideoTextureManager>() }, { "room1" }, { ApertureMicOperatorFactory.createInstance() }).get()
        room.onEnterForeground()
        assertEquals(true, viewModel.micEnabledData.value)
        room.onEnterBackground()
        assertEquals(false, viewModel.micEnabledData.value)
    }

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * The mic's rounds: a classmate listed on the opened mic is shown as connected in that round, and is removed once
     * the teacher's next round no longer lists him.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun aClassmateListedOnTheMicIsShownAndRemovedWhenDropped() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("link_mic" to LinkMicFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val viewModel = viewModel(fsm)
        val events = mutableListOf<String>()
        viewModel.studentInfo!!.competeMicListener = object : CompeteMicListener {
            override fun showCompeteMic(type: LinkType) {}
            override fun dismissCompeteMic() {}
            override fun addCompeteMicUserConnecting(type: LinkType, micUser: OnMicUser) {}
            override fun addCompeteMicUserConnected(type: LinkType, micUser: OnMicUser) { events.add("on ${micUser.user_id}") }
            override fun removeCompeteMicUser(type: LinkType, micUser: OnMicUser) { events.add("off ${micUser.user_id}") }
        }
        val classmate = OnMicUser.Builder().user_id("51").up_mic_info(UpMicInfo.Builder().state(UpMicState.UpMicStateSuccess).build()).build()
        for ((seq, users) in listOf(1L to listOf(classmate), 2L to emptyList())) {
            val mic = LinkMicData.Builder().link_mic_id("mic1").link_mic_type(LinkMicType.LinkMicTypeAudio).on_mic_user_list(users).build()
            dispatcher.dispatchMessage(fsmMessage(teachingFsm(seq).link_mic(fsmField(FsmField.FieldStatus.LinkMicOn, seq, mic.encodeByteString()))))
            waitFor { events.size >= seq }
        }
        assertEquals(listOf("on 51", "off 51"), events)
    }

    /**
     * A mic recording's upload: once the uploader has stored it, the task hands back its key and removes the recording.
     */
    @Test
    fun anUploadedRecordingIsRemoved() {
        val task = VideoUploadTask()
        val recording = task.getOutputFile("r1").apply { parentFile!!.mkdirs(); writeText("opus") }
        var key: String? = null
        task.startUpload(CreateUploadParamsResponse.Builder().upload_params(UploadParams.Builder().auth("a").build()).build(),
            recording.path, { key = it }, null)
        waitFor { key != null }
        assertFalse(recording.exists())
    }

    private fun viewModel(fsm: FsmManager, videos: RemoteVideoStateProvider = none()) = CompeteMicViewModelFactory.create({ PlaybackListenerStage(fsm) }, { EmptyRoomStore() },
        { none<PlaybackWrapperRegistry>() }, { videos }, { none<EventSink>() }, { none<UserController>() },
        { none<VideoTextureManager>() }, { "room1" }, { ApertureMicOperatorFactory.createInstance() }).get()
}
