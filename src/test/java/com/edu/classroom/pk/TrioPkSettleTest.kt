package com.edu.classroom.pk

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.pk.core.PkDataManager
import com.edu.classroom.pk.core.TrioPkSettleManager
import com.edu.classroom.pk.core.repo.PkRepoImpl
import com.edu.classroom.pk.ui.viewmodel.TrioPkSettleViewModelFactory
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.teachingFsm
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import edu.drariza.common.ChannelConfig
import edu.drariza.common.CompetitionMode
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.GroupBasicInfo
import edu.drariza.common.GroupState
import edu.drariza.common.RoomInfo
import edu.drariza.common.RtcConfig
import edu.drariza.pk.CompeteData
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.model.KeyPath
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.view.widget.TrioPKUserView
import com.edu.classroom.initFresco
import edu.drariza.pk.MemberInfo
import edu.drariza.pk.PkHonorType
import org.junit.After
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Mini-group PK settle: when the teacher settles a group round that was made ready, the settle screen's view
 * model hears the round once, fetches the student's group result from the server for the group the room entry gave,
 * and a like for a group member is sent to the server.
 */
@RunWith(RobolectricTestRunner::class)
class TrioPkSettleTest {

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun compete(status: FsmField.FieldStatus, seq: Long, round: String) = fsmMessage(teachingFsm(seq).compete(fsmField(status, seq,
        CompeteData.Builder().round_id(round).competition_mode(CompetitionMode.CompetitionModeMiniGroup).build().encodeByteString())))

    @Test
    fun aReadyRoundThatSettlesShowsTheGroupsResultOnce() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val room = EmptyRoomStore()
        val pkData = PkDataManager(dispatcher, FsmManager(dispatcher, emptyMap()), room)
        pkData.reset()
        val manager = TrioPkSettleManager("room1", room, pkData, PkRepoImpl())
        val viewModel = TrioPkSettleViewModelFactory.newInstance(manager)
        manager.enterRoom(LiveRoomInfo(RoomInfo.Builder().room_id("room1").build(), ChannelConfig.Builder().build(),
            RtcConfig.Builder().build(), Fsm.Builder().build(), null,
            GroupState.Builder().group_basic_info(GroupBasicInfo.Builder().group_id("g1").build()).build(), null, null,
            emptyList(), emptyList(), emptyList(), null, emptyMap())).blockingAwait()
        val rounds = mutableListOf<String>()
        viewModel.userIdLiveData.observeForever { rounds.add(it) }

        // The teacher's steps come one after another, each reaching the room's PK state before the next.
        val seen = mutableListOf<FsmField.FieldStatus>()
        pkData.subscribeCompeteFsm(CompetitionMode.CompetitionModeMiniGroup) { seen.add(it.status) }
        fun teacher(status: FsmField.FieldStatus, round: String) {
            dispatcher.dispatchMessage(compete(status, seen.size + 1L, round))
            waitFor { seen.lastOrNull() == status }
        }
        // A settle with no ready step before it is passed over; a round made ready and then settled is shown.
        teacher(FsmField.FieldStatus.CompeteSettle, "r0")
        teacher(FsmField.FieldStatus.CompeteSettleReady, "r1")
        teacher(FsmField.FieldStatus.CompeteSettle, "r1")
        waitFor { rounds.isNotEmpty() }
        assertEquals(listOf("r1"), rounds)

        viewModel.startRefreshGroupSettle()
        waitFor { viewModel.settleResultLiveData.value != null }
        assertEquals("Team g1", viewModel.settleResultLiveData.value!!.mini_group_name)

        viewModel.setUserId("7")
        waitFor { BackendServer.requests("classroom/interact/team_competition/v1/like").isNotEmpty() }
        val like = BackendServer.requests("classroom/interact/team_competition/v1/like").single().fields
        assertEquals("7", like["target_user_id"])
        assertEquals("g1", like["group_id"])
    }

    /** The settle screen's member slot: a member's PK honours show as his medals, each playing its animation; a liked
     *  member's like count shows its like animation. */
    @Test
    fun aMembersHonoursShowAsMedals() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        val slot = TrioPKUserView(activity)
        activity.setContentView(slot)
        // the settle screen binds each member of the group's result to his slot
        slot.bindMemberInfo(MemberInfo.Builder().user_id("7").user_name("Ann").coin_cnt(3).likes(2).liked(true)
            .honor_type_list(listOf(PkHonorType.PkHonorTypeTheFlash)).build())
        val medal = slot.findViewById<ViewGroup>(R.id.fbl_group_medal_container).getChildAt(0) as? LottieAnimationView
        waitFor { medal?.composition != null }
        assertEquals(View.VISIBLE, medal!!.visibility)
        assertNotNull(medal.composition)
        // the medal drawn is his honour's (the flash's, type 2)
        assertEquals(1, medal.resolveKeyPath(KeyPath("chenghao_2", "honor 2")).size)
        val like = slot.findViewById<LottieAnimationView>(R.id.lottie_group_like)
        waitFor { like.composition != null }
        assertEquals(View.VISIBLE, like.visibility)
    }

    /** A member with no PK honour shows no medal, and his slot binds. */
    @Test
    fun aMemberWithNoHonourShowsNoMedal() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        val slot = TrioPKUserView(activity)
        activity.setContentView(slot)
        slot.bindMemberInfo(MemberInfo.Builder().user_id("8").user_name("Bob").coin_cnt(1).likes(0).liked(false).build())
        val medals = slot.findViewById<ViewGroup>(R.id.fbl_group_medal_container)
        assertEquals(View.GONE, medals.getChildAt(0).visibility)
    }
}
