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
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Class tools, grouping (job 61): when the teacher groups the class, the room's group state message reaches the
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
        val end = System.currentTimeMillis() + 10000
        while (states.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("Team A", states.single().group_basic_info.group_name)
    }
}
