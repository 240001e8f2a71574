package com.edu.classroom.rtc

import android.os.Looper
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.aperture.ApertureBinder
import com.edu.aperture.ClassroomFactory
import com.edu.aperture.EquipControllerFactory
import com.edu.aperture.RoomSessionFactory
import com.edu.aperture.decoder.LinkMicFsmFieldDecoder
import com.edu.aperture.decoder.StageFsmFieldDecoder
import com.edu.aperture.RtcStreamFactory
import com.edu.aperture.RtcUserFactory
import com.edu.aperture.TransitionFactory
import com.edu.aperture.private_chat.dispatcher.MessageDispatcherFactory
import com.edu.aperture.private_chat.manager.ManagerFactory
import com.edu.aperture.private_chat.provider.ProviderFactory
import com.edu.aperture.texture_manager.TextureManagerFactory
import com.edu.aperture.texture_manager.resolver.TextureCacheProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.core.Scene
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.UserQualityViewModelFactory
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.playback.dispatch.ControllerSingletonFactory
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.manager.RoomRtcManager
import com.edu.classroom.rtc.manager.RtcEngineFactory
import com.edu.classroom.teacher.TeacherRtcViewModelFactory
import com.edu.classroom.teachingFsm
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.ss.video.rtc.oner.engine.OnerEngineContext
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl
import edu.drariza.common.ChannelConfig
import edu.drariza.common.ClientType
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.RoomInfo
import edu.drariza.common.RtcConfig
import edu.drariza.common.UserStageStatus
import edu.drariza.stage.LinkMicData
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.Stage
import edu.drariza.stage.UpMicInfo
import edu.drariza.stage.UpMicState
import edu.drariza.stage.UserStageInfo
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * At the room: entering a live room hands the room info to the RTC manager (as the room manager does with
 * its event handlers); the manager creates the classroom's engine, joins the room's RTC channel as a silent
 * audience and lists the teacher who joins the channel among the users it hears, whose video the stage shows.
 */
@RunWith(RobolectricTestRunner::class)
class RoomRtcManagerTest {
    private val users = KnownUsers()
    private val statistics = SilentRoomDataReporter()

    private val teacherRoom = RoomInfo.Builder().room_id("room-1").teacher_id("teacher-7").build()
    private val liveRoom = LiveRoomInfo(teacherRoom, ChannelConfig.Builder().build(),
        RtcConfig.Builder().rtc_room_id("room-1").rtc_token("token").rtc_app_id("app-1").rtc_bid("bid").rtc_uid("42").build(),
        Fsm.Builder().build(), null, null, null, null, emptyList(), emptyList(), emptyList(), null, emptyMap())

    /**
     * Leaving: the live classroom's component, built as the live fragments build it, has its RTC manager leave
     * the room's channel when its room is exited.
     */
    @Test
    fun exitingTheRoomLeavesItsChannel() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        val component = ClassroomComponentImpl.builder().setBaseModule(AppComponent.Component).setAppId("room-1").setAppKey("live")
            .setClientType(ClientType.ClientTypeStudentNormal).setScene(Scene.Live).setToken("token").build()
        (component.rtcApi as RoomRtcManager).enterRoom(liveRoom)
        shadowOf(Looper.getMainLooper()).idle()
        val engine = OnerEngineContext.instance().engine as OnerEngineImpl
        assertTrue(engine.isJoined)

        component.roomRepository.exitRoom().subscribe({}, {})
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(engine.isJoined)
    }

    /**
     * On the stage: the classroom's pieces joined as its component joins them (the stream manager over the room's
     * RTC manager, the teacher state over it, the RTC video repository, the texture manager, the private chat) give the
     * teacher view model the teacher's video once he joins the channel.
     */
    @Test
    fun theTeachersStreamIsShownOnTheStage() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        val room = object : RoomStore by EmptyRoomStore() { override val roomInfo: LiveData<RoomInfo?> = MutableLiveData(teacherRoom) }
        val fsm = FsmManager(MessageDispatcher2(emptyMap()), emptyMap())
        val manager = RtcEngineFactory.create({ "room-1" }, { ClientType.ClientTypeStudentNormal }, { users }, { statistics }).get()
        val streams = RtcStreamFactory.create { manager }.get()
        val teacher = ApertureBinder.create({ fsm }, { streams }).get()
        val videos = RtcUserFactory.create({ manager }, { users }).get()
        val textures = TextureManagerFactory.create({ room }, { videos }, { TextureCacheProvider.provideInstance() }).get()
        val privateChatProvider = ProviderFactory.create({ "room-1" }, { streams }, { room }, { users },
            { MessageDispatcherFactory.newInstance(fsm) }, { TransitionFactory.newInstance(streams) }, { textures }).get()
        val privateChat = ManagerFactory.create({ "room-1" }, { privateChatProvider }).get()
        val viewModel = TeacherRtcViewModelFactory.create({ room }, { teacher }, { videos }, { privateChat }, { textures }, { streams }).get()
        manager.enterRoom(liveRoom)
        teacher.enterRoom(liveRoom).blockingAwait()
        viewModel.teacherId.observeForever {}
        var shown: TextureView? = null
        viewModel.requestTexture(viewModel.teacherId.value!!, Priority.Teacher, object : TextureCallback {
            override fun onTextureReady(view: TextureView) { shown = view }
        })
        (OnerEngineContext.instance().engine as OnerEngineImpl).remoteUserJoined("teacher-7", 640, 360)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.getOnlineUsers().value!!.contains("teacher-7"))
        assertNotNull(shown)
        assertEquals(shown, manager.getPlayer("teacher-7").activeViewData.value)
        manager.release()
    }

    /**
     * Link mic: the room's link-mic manager, built as the classroom component builds it, has the student publish
     * in the room's channel once the teacher's video link mic lists him on the mic (one FSM update: a user new in a
     * round is on the mic in that round).
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun theStudentPutOnTheMicPublishes() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("link_mic" to LinkMicFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = RtcEngineFactory.create({ "room-1" }, { ClientType.ClientTypeStudentNormal }, { users }, { statistics }).get()
        val videos = RtcUserFactory.create({ manager }, { users }).get()
        val streams = RtcStreamFactory.create { manager }.get()
        val linkMic = RoomSessionFactory.create({ fsm }, { videos }, { videos }, { EquipControllerFactory.newInstance() }, { manager },
            { ClassroomConfig2.get().threadConfig }, { ControllerSingletonFactory.provideController() }, { TransitionFactory.newInstance(streams) }).get()
        manager.enterRoom(liveRoom)
        linkMic.enterRoom(liveRoom).blockingAwait()
        linkMic.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ClientRole.CLIENT_ROLE_AUDIENCE_SILENT, manager.getUserRoles().value!!["room-1"])

        val self = OnMicUser.Builder().user_id("42").up_mic_info(UpMicInfo.Builder().state(UpMicState.UpMicStateSuccess).build()).build()
        val mic = LinkMicData.Builder().link_mic_id("mic1").link_mic_type(LinkMicType.LinkMicTypeVideo).on_mic_user_list(listOf(self)).build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).link_mic(fsmField(FsmField.FieldStatus.LinkMicOn, 1L, mic.encodeByteString()))))
        val end = System.currentTimeMillis() + 10000
        while (manager.getUserRoles().value!!["room-1"] != ClientRole.CLIENT_ROLE_BROADCASTER && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(ClientRole.CLIENT_ROLE_BROADCASTER, manager.getUserRoles().value!!["room-1"])
        manager.release()
    }

    /**
     * A classmate on the stage: with the stream manager's switch turned on as the quality panel's view model
     * turns it, a classmate in the channel is not heard until the room's stage puts him on it; then his stream is pulled.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun aClassmatePutOnTheStageIsPulled() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("stage" to StageFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = RtcEngineFactory.create({ "room-1" }, { ClientType.ClientTypeStudentNormal }, { users }, { statistics }).get()
        val videos = RtcUserFactory.create({ manager }, { users }).get()
        val streams = RtcStreamFactory.create { manager }.get()
        val stage = ClassroomFactory.create({ fsm }, { videos }, { users }, { TransitionFactory.newInstance(streams) }, { manager }).get()
        UserQualityViewModelFactory.create({ videos }, { streams }, { EmptyRoomStore() }).get().audioEnabled = true
        manager.enterRoom(liveRoom)
        stage.startRotate()
        val engine = OnerEngineContext.instance().engine as OnerEngineImpl
        engine.remoteUserJoined("51", 320, 240)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(engine.isRemoteAudioMuted("51"))

        val classmate = UserStageInfo.Builder().user_id("51").status(UserStageStatus.UserStageStatusOnTopStage)
            .student_pull_audio(true).student_pull_video(true).build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).stage(fsmField(null, 1L, Stage.Builder().seq_id(1L).users(listOf(classmate)).build().encodeByteString()))))
        val end = System.currentTimeMillis() + 10000
        while (engine.isRemoteAudioMuted("51") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertFalse(engine.isRemoteAudioMuted("51"))
        manager.release()
    }

    /**
     * The playback switch: the RTC video repository hands the engine each change of it, an off after an on too.
     */
    @Test
    fun theVideoRepositoryHandsEachPlaybackChangeToTheEngine() {
        val sent = mutableListOf<Any?>()
        val rtc = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RtcEngineApi::class.java)) { _, method, args ->
            if (method.name == "setVideoEnabled") sent.add(args[0])
            null
        } as RtcEngineApi
        val videos: RemoteVideoStateProvider = RtcUserFactory.newInstance(rtc, users)
        videos.setPlaybackEnabled(true)
        videos.setPlaybackEnabled(false)
        assertEquals(listOf<Any?>(true, false), sent)
    }
}
