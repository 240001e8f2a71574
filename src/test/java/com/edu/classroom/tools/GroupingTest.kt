/*
 * Follows a pushed group_state message from the dispatcher, through the group state manager and
 * the grouping manager, to the grouping screen. The first test checks that a listener added to the
 * manager receives the state. The second hosts the real grouping screen in an activity, with a
 * host fragment that injects the screen's view model factory and logger by hand. A three-member
 * group state then fills the group name and member slots, shows a count-down, and finally hides
 * the screen.
 */
package com.edu.classroom.tools

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.GroupStateDecoder
import com.edu.classroom.message.fsm.GroupStateManager
import com.edu.classroom.tools.grouping.GroupStateListener
import com.edu.classroom.tools.grouping.GroupingManagerImpl
import edu.drariza.common.GroupBasicInfo
import edu.drariza.common.GroupState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.room.RoomStore
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.tools.grouping.ui.GroupingComponent
import com.edu.classroom.tools.grouping.ui.GroupingFragment
import com.edu.classroom.tools.grouping.ui.GroupingFragment_MembersInjector
import com.edu.classroom.tools.grouping.ui.GroupingViewModel
import com.edu.classroom.waitFor
import edu.drariza.common.UserBasicInfo
import edu.drariza.common.GroupUserInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Class tools, grouping: when the teacher groups the class, the room's group state message reaches the
 * grouping manager through the group state manager, and the grouping screen's listener gets the student's group.
 */
@RunWith(RobolectricTestRunner::class)
class GroupingTest {
    @Before
    fun setUp() {
        initTestClassroomConfig()
    }

    @Test
    fun pushedGroupStateReachesTheGroupingListener() {
        // Only group_state is mapped to a decoder, so this is the only type the dispatcher
        // delivers.
        val dispatcher = MessageDispatcher2(mapOf("group_state" to GroupStateDecoder()))
        val manager = GroupingManagerImpl(GroupStateManager(dispatcher))
        val states = mutableListOf<GroupState>()
        manager.addListener(object : GroupStateListener {
            override fun onGroupStateChanged(groupState: GroupState) {
                states.add(groupState)
            }
        })

        val state = GroupState.Builder().seq_id(1L)
            .group_basic_info(GroupBasicInfo.Builder().group_id("g1").group_name("Team A").build()).build()
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "group_state"
            payloadBytes = state.encode()
        })
        // Waits up to 10 s, idling the main looper each round so a listener call posted to it can
        // run.
        val end = System.currentTimeMillis() + 10000
        while (states.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // single() also checks that the state was delivered exactly once.
        assertEquals("Team A", states.single().group_basic_info.group_name)
    }

    /** The small-group classroom screen that holds the grouping screen hands it its graph. */
    class GroupingHost : Fragment(), GroupingComponent {
        /**
         * The test sets this before the host is added, and the view model factory reads it only
         * when it builds the view model.
         */
        lateinit var manager: GroupingManagerImpl

        /**
         * The generated id gives onViewCreated a container to add the grouping screen into.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // commitNow adds the screen at once, so it is in place before the test dispatches a
            // state.
            childFragmentManager.beginTransaction().add(view.id, GroupingFragment()).commitNow()
        }

        /**
         * Fills the grouping screen's view model factory and logger through its generated members
         * injector, in place of a graph.
         */
        override fun inject(groupFragment: GroupingFragment) {
            // the grouping screen keeps the room and the rewards but only listens to the room's close
            val room = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RoomStore::class.java)) { _, _, _ -> null } as RoomStore
            val stimulate = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
                arrayOf(StimulateEntitySubscriber::class.java)) { _, _, _ -> null } as StimulateEntitySubscriber
            // The Lazy builds the view model only when the factory is first asked for it, and it
            // uses the manager set on the host.
            GroupingFragment_MembersInjector.injectViewModelFactory(groupFragment, ViewModelFactory(dagger.Lazy {
                GroupingViewModel(manager, room, stimulate)
            }))
            // This sink drops every event it is given.
            GroupingFragment_MembersInjector.injectLogger(groupFragment, object : EventSink {
                override fun onEvent(event: String, bundle: Bundle?) {}
            })
        }
    }

    @Test
    fun groupingScreenShowsTheGroupAndItsMembersThenCountsDown() {
        val dispatcher = MessageDispatcher2(mapOf("group_state" to GroupStateDecoder()))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = GroupingHost().apply { manager = GroupingManagerImpl(GroupStateManager(dispatcher)) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The members are listed as "42", "Ben" and "Amy", and the first slot is expected to read
        // "Me" rather than "42".
        val members = listOf("42", "Ben", "Amy").map {
            GroupUserInfo.Builder().user_basic_info(UserBasicInfo.Builder().user_id(it).user_name(it).build()).build()
        }
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "group_state"
            payloadBytes = GroupState.Builder().seq_id(1L).user_info_list(members)
                .group_basic_info(GroupBasicInfo.Builder().group_id("g1").group_name("Team A").build()).build().encode()
        })
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        waitFor { text(R.id.group_name) == "Team A" }
        assertEquals("Me", text(R.id.member_name1))
        waitFor { text(R.id.member_name2) == "Ben" }
        waitFor { text(R.id.member_name3) == "Amy" }
        // The instruction line shows the count-down at 4 s at this point.
        assertEquals("一起上课（4s）", text(R.id.group_instruction_tv))
        // The only child fragment is the grouping screen, and this is its root view.
        val screen = host.childFragmentManager.fragments.single().requireView()
        // When the count-down ends the screen hides itself, which is polled for here.
        waitFor { screen.visibility == View.GONE }
        assertEquals(View.GONE, screen.visibility)
    }
}
