package com.edu.classroom.student.stage

import android.widget.TextView
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.ui.study.di.StudyChatPresenterFactory
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import edu.drariza.chat.ChatItem
import edu.drariza.common.UserRoomRole

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.Clivia
import com.android.clivia.MapFactory
import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.aperture.ClassroomFactory
import com.edu.aperture.RtcStreamFactory
import com.edu.aperture.RtcUserFactory
import com.edu.aperture.TransitionFactory
import com.edu.aperture.decoder.StageFsmFieldDecoder
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.rtc.KnownUsers
import com.edu.classroom.rtc.SilentRoomDataReporter
import com.edu.classroom.rtc.manager.RtcEngineFactory
import com.edu.classroom.student.stage.di.StageFragmentInjector
import com.edu.classroom.student.stage.di.StageModule
import com.edu.classroom.teachingFsm
import com.edu.classroom.user.api.UserController
import com.edu.classroom.textContrast
import com.edu.classroom.waitFor
import com.edu.classroom.initFresco
import edu.drariza.common.ClientType
import edu.drariza.common.UserStageStatus
import edu.drariza.stage.Stage
import edu.drariza.stage.UserStageInfo
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The companion class's stage list (seeing the classmates): the room's stage putting a classmate on the stage
 * lists him in StageFragment, through the stage rotation and the stage view model's handler; the next stage without
 * him takes him off the list again, which then shows the empty row.
 */
@RunWith(RobolectricTestRunner::class)
class StageListTest {
    private val users = KnownUsers()
    private val statistics = SilentRoomDataReporter()

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> if (m.returnType == java.lang.Boolean.TYPE) false else null } as T

    /** The companion class's screen that holds the stage list hands it its graph, as the live classroom does. */
    class StageHost : Fragment(), StageFragmentInjector {
        lateinit var viewModel: StageViewModel
        lateinit var users: UserController

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, StageFragment()).commitNow()
        }

        override fun inject(fragment: StageFragment) {
            StageFragmentMembersInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy { viewModel }))
            StageFragmentMembersInjector.injectAdapter(fragment, ViewItemAdapter(MapFactory.provideMap(setOf(
                StageModule.provideUserItem(users), StageModule.provideEmptyItem(users)))))
            StageFragmentMembersInjector.injectUserInfoManager(fragment, users)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aClassmatePutOnTheStageIsListedAndLeavesTheListWithTheNextStage() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("stage" to StageFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = RtcEngineFactory.create({ "room-1" }, { ClientType.ClientTypeStudentNormal }, { users }, { statistics }).get()
        val videos = RtcUserFactory.create({ manager }, { users }).get()
        val stage = ClassroomFactory.create({ fsm }, { videos }, { users }, { TransitionFactory.newInstance(RtcStreamFactory.create { manager }.get()) },
            { manager }).get()
        val viewModel = StageViewModelFactory.createViewModel("room-1", stage, none(), videos, none(), manager, EmptyRoomStore(), none(),
            none(), none(), Scene.Live, none())
        StageViewModelMembersInjector.injectUserInfoManager(viewModel, users)
        val host = StageHost().apply { this.viewModel = viewModel; this.users = this@StageListTest.users }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // the room's entry starts the rotation
        stage.startRotate()
        val fragment = host.childFragmentManager.fragments.single() as StageFragment
        val list = fragment.requireView() as RecyclerView

        val classmate = UserStageInfo.Builder().user_id("51").status(UserStageStatus.UserStageStatusOnTopStage).build()
        // then the student himself (42) joins him, first in the list (the stage numbers its own user first), and the list
        // stays at its top, showing him
        val me = UserStageInfo.Builder().user_id("42").status(UserStageStatus.UserStageStatusOnTopStage).build()
        for ((seq, onStage) in listOf(1L to listOf(classmate), 2L to listOf(me, classmate), 3L to emptyList())) {
            dispatcher.dispatchMessage(fsmMessage(teachingFsm(seq).stage(fsmField(null, seq, Stage.Builder().seq_id(seq).users(onStage).build().encodeByteString()))))
            waitFor { viewModel.getStageUsers().size == onStage.size && list.childCount == onStage.size.coerceIn(1, 2) && !list.isAnimating &&
                !list.isLayoutRequested && (list.getChildAt(0).findViewById<View>(R.id.flRtcContainer) != null) == onStage.isNotEmpty() }
            if (seq == 2L) {
                assertEquals("42", (viewModel.getStageUsers()[0] as StageUserViewItem).userInfoWrapper.userInfo.user_id)
                assertTrue(!list.canScrollVertically(-1) && list.getChildAdapterPosition(list.getChildAt(0)) == 0)
            }
            if (seq == 1L) {
                assertEquals("51", (viewModel.getStageUsers().single() as StageUserViewItem).userInfoWrapper.userInfo.user_id)
                assertNotNull(list.getChildAt(0).findViewById<View>(R.id.flRtcContainer))
                // his tile is a 4:3 video across the list, his name on its foot
                val video = list.getChildAt(0).findViewById<View>(R.id.flRtcContainer)
                val name = list.getChildAt(0).findViewById<View>(R.id.tv_user_name)
                assertTrue(video.width > list.width / 2 && Math.abs(video.height - video.width * 3 / 4) <= 1
                    && (name.parent as View).top + name.bottom == video.bottom)
                // his name reads on the tile's own ground, whether his video or his avatar shows
                assertTrue(textContrast(name as TextView, list.getChildAt(0)) > 3)
                assertNotNull(fragment.getUserViewLocationOnScreen("51"))
            }
        }
        assertEquals(0, viewModel.getStageUsers().size)
        assertEquals(null, list.getChildAt(0).findViewById<View>(R.id.flRtcContainer))
        manager.release()
    }

    /**
     * The companion class's chat on the stage: a classmate on the stage writing in the class chat gets his words (with
     * an emoji of the class's set) in a bubble over his tile, which goes again a few seconds later.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun aClassmatesChatMessagePopsOverHisTileAndGoes() {
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("stage" to StageFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager = RtcEngineFactory.create({ "room-1" }, { ClientType.ClientTypeStudentNormal }, { users }, { statistics }).get()
        val videos = RtcUserFactory.create({ manager }, { users }).get()
        val stage = ClassroomFactory.create({ fsm }, { videos }, { users }, { TransitionFactory.newInstance(RtcStreamFactory.create { manager }.get()) },
            { manager }).get()
        // the class chat hands the stage the messages its filter lets through, as the chat service does
        var chat: OperatorListener? = null
        val chatService = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatService::class.java)) { _, _, args ->
            args?.filterIsInstance<OperatorListener>()?.firstOrNull()?.let { chat = it }
            null
        } as ChatService
        // the companion class's emoji set, which the bubbles draw in place of their names
        val emojis = StudyChatPresenterFactory.newInstance(EmojiBitmapRepository(activity))
        val viewModel = StageViewModelFactory.createViewModel("room-1", stage, none(), videos, none(), manager, EmptyRoomStore(), chatService,
            emojis, none(), Scene.Live, none())
        StageViewModelMembersInjector.injectUserInfoManager(viewModel, users)
        val host = StageHost().apply { this.viewModel = viewModel; this.users = this@StageListTest.users }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        stage.startRotate()
        val list = (host.childFragmentManager.fragments.single() as StageFragment).requireView() as RecyclerView
        val classmate = UserStageInfo.Builder().user_id("51").status(UserStageStatus.UserStageStatusOnTopStage).build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).stage(fsmField(null, 1L, Stage.Builder().seq_id(1L).users(listOf(classmate)).build().encodeByteString()))))
        waitFor { list.childCount == 1 && list.getChildAt(0).findViewById<View>(R.id.flRtcContainer) != null }
        // the bubble pops up and goes again once its animations end, so it is caught as it is added and removed
        var bubble: View? = null
        var gone = false
        list.getChildAt(0).findViewById<ViewGroup>(R.id.chat_bubble_container).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { bubble = child }
            override fun onChildViewRemoved(parent: View?, child: View?) { gone = child == bubble }
        })

        // the chat's first batch after the room starts is its history, which the stage passes over
        chat!!.onOperator(Operator.Append(emptyList()))
        chat!!.onOperator(Operator.Append(listOf(ChatItem.Builder().msg_id("m1").chat_type(ChatItem.ChatType.ChatTypeUser).content("Hello [group_ok]")
            .user_info(ChatItem.ChatUserInfo.Builder().user_id("51").user_role(UserRoomRole.UserRoomRoleStudent).build()).build())))
        waitFor { gone }
        assertEquals("Hello [group_ok]", bubble?.findViewById<TextView>(R.id.group_chat_bubble_member_other_content_tv)?.text?.toString())
        assertTrue(gone)
        manager.release()
    }
}
