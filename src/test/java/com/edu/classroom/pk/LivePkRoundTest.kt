package com.edu.classroom.pk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.Clivia
import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.pk.core.classmode.LivePkManager
import com.edu.classroom.pk.core.provider.RoundListModule
import com.edu.classroom.pk.ui.inject.PkRoundListFragmentInjector
import com.edu.classroom.pk.ui.view.PkRoundListFragment
import com.edu.classroom.pk.ui.view.PkRoundListFragmentMembersInjector
import com.edu.classroom.pk.ui.viewmodel.PkRoundListViewModelFactory
import org.robolectric.Robolectric
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.pk.core.PKEnableMode
import com.edu.classroom.pk.core.PkDataManager
import com.edu.classroom.pk.core.classmode.ClassModePKFactory
import com.edu.classroom.pk.core.classmode.PkClassModeListener
import com.edu.classroom.pk.core.repo.PkRepoImpl
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModelFactory
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.rtc.quiet
import com.edu.classroom.teachingFsm
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import edu.drariza.common.CompetitionMode
import edu.drariza.common.FsmField
import edu.drariza.common.RoomInfo
import edu.drariza.pk.CompeteData
import edu.drariza.pk.CompeteGroup
import edu.drariza.pk.RoundType
import edu.drariza.pk.TeamRound
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Live team PK (job 64): in a room whose extra turns class PK on, the teacher starting a round (the room's compete
 * state) shows the PK board for that round type; the round's scores from the channel are shown on it; when the
 * teacher ends the round, the result of the server's current round is shown.
 */
@RunWith(RobolectricTestRunner::class)
class LivePkRoundTest {

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun compete(status: FsmField.FieldStatus, seq: Long) = fsmMessage(teachingFsm(seq)
        .compete(fsmField(status, seq, CompeteData.Builder().round_id("r1")
            .round_type(RoundType.RoundTypeCompleteRoom).competition_mode(CompetitionMode.CompetitionModeClass)
            .build().encodeByteString())))

    private fun pkManager(dispatcher: MessageDispatcher2): Pair<PkDataManager, LivePkManager> {
        val fsm = FsmManager(dispatcher, emptyMap())
        // The room hands its entry result to its listeners, as the room manager does.
        val room = object : RoomStore by EmptyRoomStore() {
            override fun addRoomListener(listener: RoomListener) {
                listener.onEvent(Result.success(RoomInfo.Builder().room_id("room1")
                    .extra("""{"competition_config": {"compete_switch": true}}""").build()))
            }
        }
        val pkData = PkDataManager(dispatcher, fsm, room)
        return pkData to ClassModePKFactory.newInstance("room1", quiet(), quiet(), room, quiet(), quiet(), quiet(), pkData,
            PkRepoImpl())
    }

    @Test
    fun aRoundFromTheChannelIsShown() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val (pkData, pkManager) = pkManager(dispatcher)
        val viewModel = PkPanelViewModelFactory.create({ "room1" }, { pkManager }, { quiet() }).get()
        val started = mutableListOf<RoundType>()
        val shown = mutableListOf<TeamRound>()
        val ended = mutableListOf<TeamRound>()
        viewModel.addListener(object : PkClassModeListener {
            override fun onRoundTypeUpdate(roundType: RoundType, roundData: TeamRound?) { started.add(roundType) }
            override fun onSettleShow(teamRound: TeamRound) { shown.add(teamRound) }
            override fun onPkStop(teamRound: TeamRound, isPlayback: Boolean, isShowRank: Boolean) { ended.add(teamRound) }
        })
        waitFor { pkData.enableMode.value == PKEnableMode.Class }

        dispatcher.dispatchMessage(compete(FsmField.FieldStatus.CompeteOn, 1))
        waitFor { started.isNotEmpty() }
        assertEquals(listOf(RoundType.RoundTypeCompleteRoom), started)

        val scores = TeamRound.Builder().round_id("r1").round_type(RoundType.RoundTypeCompleteRoom)
            .competition_mode(CompetitionMode.CompetitionModeClass)
            .group_list(listOf(CompeteGroup.Builder().group_id("g1").game_point(2).build(),
                CompeteGroup.Builder().group_id("g2").game_point(1).build())).build()
        dispatcher.dispatchMessage(ClassroomMessage().apply { msgType = "team_round"; payloadBytes = scores.encode() })
        waitFor { shown.isNotEmpty() }
        assertEquals(listOf(2, 1), shown.single().group_list.map { it.game_point })

        dispatcher.dispatchMessage(compete(FsmField.FieldStatus.CompeteOff, 2))
        waitFor { ended.isNotEmpty() }
        assertEquals(listOf(5, 3), ended.single().group_list.map { it.game_point })
        assertEquals("g1", ended.single().winner_list.single().group_id)
    }

    /** The live room's PK mask hands the finished-rounds list its graph, as the live room's component does. */
    class RoundListHost : Fragment(), PkRoundListFragmentInjector {
        internal lateinit var pkManager: LivePkManager

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, PkRoundListFragment()).commitNow()
        }

        override fun inject(fragment: PkRoundListFragment) {
            PkRoundListFragmentMembersInjector.injectAdapter(fragment, ViewItemAdapter(mapOf(RoundListModule.provideRoundListItem())))
            PkRoundListFragmentMembersInjector.injectAppLog(fragment, quiet())
            PkRoundListFragmentMembersInjector.injectViewModelFactory(fragment,
                ViewModelFactory(dagger.Lazy { PkRoundListViewModelFactory.create { pkManager }.get() }))
        }
    }

    /** The finished rounds: the server's done rounds are listed, one row a round with its type and score. */
    @Test
    fun theFinishedRoundsAreListed() {
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        val (_, pkManager) = pkManager(MessageDispatcher2(mapOf("fsm" to FsmDecoder())))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RoundListHost().apply { this.pkManager = pkManager })
            .commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.listView)
        waitFor { list.findViewById<TextView>(R.id.roundScore) != null }
        assertEquals("2:1", list.findViewById<TextView>(R.id.roundScore).text.toString())
        assertEquals(activity.getString(R.string.pk_type_completeroom), list.findViewById<TextView>(R.id.roundTypeTxt).text.toString())
        assertEquals("Owls", activity.findViewById<TextView>(R.id.myGroupName).text.toString())
    }
}
