package com.edu.classroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.clivia.Clivia
import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import edu.drariza.common.ClientType
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.student.mic.CompeteMicHalfBuilderProvider
import com.edu.classroom.student.mic.CompeteMicHalfSubcomponent
import com.edu.classroom.student.mic.CompeteMicItemModule
import com.edu.classroom.base.config.ClassroomConfig2
import org.robolectric.Robolectric
import com.edu.aperture.ApertureMicOperatorFactory
import com.edu.aperture.PlaybackListenerStage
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
import edu.drariza.stage.EquipInfo
import edu.drariza.stage.EquipState
import edu.drariza.stage.LinkMicData
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicInfo
import edu.drariza.stage.UpMicState
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Compete for the mic (job 54): the compete-mic screen's view model follows the room in the background and the
 * classmates on the teacher's opened audio link mic (the room's link_mic state); the half class shows its audio mic panel.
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

    private fun viewModel(fsm: FsmManager, videos: RemoteVideoStateProvider = none()) = CompeteMicViewModelFactory.create({ PlaybackListenerStage(fsm) }, { EmptyRoomStore() },
        { none<PlaybackWrapperRegistry>() }, { videos }, { none<EventSink>() }, { none<UserController>() },
        { none<VideoTextureManager>() }, { "room1" }, { ApertureMicOperatorFactory.createInstance() }).get()

    private fun openAudioMic(dispatcher: MessageDispatcher2, users: List<OnMicUser> = emptyList()) {
        val mic = LinkMicData.Builder().link_mic_id("mic1").link_mic_type(LinkMicType.LinkMicTypeAudio).on_mic_user_list(users).build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).link_mic(fsmField(FsmField.FieldStatus.LinkMicOn, 1L, mic.encodeByteString()))))
    }

    /** The half classroom's screen that holds the mic panel hands it its graph, as the half live classroom does. */
    class HalfMicHost : Fragment(), CompeteMicHalfBuilderProvider {
        lateinit var viewModel: CompeteMicViewModel

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, CompeteMicHalfFragment()).commitNow()
        }

        override val competeMicBuilder = object : CompeteMicHalfSubcomponent.Builder {
            override fun setFragment(fragment: CompeteMicHalfFragment): CompeteMicHalfSubcomponent.Builder = this
            override fun build(): CompeteMicHalfSubcomponent = object : CompeteMicHalfSubcomponent {
                override fun inject(fragment: CompeteMicHalfFragment) {
                    CompeteMicHalfFragmentMembersInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy { viewModel }))
                    CompeteMicHalfFragmentMembersInjector.injectAdapter(fragment, ViewItemAdapter(mapOf(CompeteMicItemModule.provideAudioItem(), CompeteMicItemModule.provideVideoItem(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserController::class.java)) { _, _, _ -> null } as UserController))))
                    CompeteMicHalfFragmentMembersInjector.injectRoomInfoManager(fragment, EmptyRoomStore())
                    CompeteMicHalfFragmentMembersInjector.injectScene(fragment, Scene.Live)
                }
            }
        }
    }

    /**
     * The half class: the teacher opening an audio link mic shows the half screen's audio mic panel, not the video one,
     * with a row for the classmate on the mic (his name and group).
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun theHalfClassShowsTheOpenedAudioMicPanel() {
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("link_mic" to LinkMicFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        // the half live room stores its room type, which picks the half rows
        ClassroomConfig2.get().deviceId = "half"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the room's RTC videos and volumes, as the half room's graph hands them to the panel
        val videos = ClassroomComponentImpl.builder().setBaseModule(AppComponent.Component).setAppId("room1").setAppKey("live")
            .setClientType(ClientType.ClientTypeStudentNormal).setScene(Scene.Live).setToken("token").build().roomInfo
        val host = HalfMicHost().apply { viewModel = viewModel(fsm, videos) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val audio = activity.findViewById<View>(R.id.compete_mic_view)
        assertEquals(View.GONE, audio.visibility)

        val classmate = OnMicUser.Builder().user_id("51").user_name("Lily").group_short_name("G1")
            .up_mic_info(UpMicInfo.Builder().state(UpMicState.UpMicStateSuccess).build()).build()
        openAudioMic(dispatcher, listOf(classmate))
        waitFor { audio.visibility == View.VISIBLE && audio.findViewById<TextView>(R.id.linkmic_info_tv) != null }
        assertEquals(View.VISIBLE, audio.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.compete_mic_video_view).visibility)
        assertEquals("Lily G1", audio.findViewById<TextView>(R.id.linkmic_info_tv).text.toString())
        // the gap follows the shown list
        assertEquals(R.id.linkmic_recycler, (audio.findViewById<View>(R.id.gap).layoutParams as ConstraintLayout.LayoutParams).topToBottom)

        // a video mic's tile shows the classmate's name over his video, inside the 64dp the panel's container gives it
        val mic = LinkMicData.Builder().link_mic_id("mic1").link_mic_type(LinkMicType.LinkMicTypeVideo)
            .on_mic_user_list(listOf(classmate.newBuilder().user_id("52").user_name("Tom").up_mic_info(UpMicInfo.Builder().state(UpMicState.UpMicStateInit).build())
                .equip_info(EquipInfo(EquipState.EquipStateNormal, EquipState.EquipStateNormal)).build())).build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(2L).link_mic(fsmField(FsmField.FieldStatus.LinkMicOn, 2L, mic.encodeByteString()))))
        val video = activity.findViewById<View>(R.id.compete_mic_video_view)
        val list = video.findViewById<ViewGroup>(R.id.linkmic_recycler)
        val tom = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.linkmic_info_tv).text.startsWith("Tom") } }
        waitFor { video.visibility == View.VISIBLE && tom()?.height ?: 0 > 0 }
        val tile = tom()!!
        val name = tile.findViewById<View>(R.id.linkmic_info_tv)
        assertTrue("${tile.height} ${name.bottom}", tile.height <= activity.resources.getDimensionPixelSize(R.dimen.compete_mic_half_video_container_live_height) && name.bottom <= tile.height)
    }
}
