/*
 * Drives live class-mode PK through one shared dispatcher using fsm and team_round messages, and
 * checks what the PK panel's listener and the round list show. A stub backend serves the
 * social/backend resources. A small room store answers the room entry with an extra that turns the
 * compete switch on, and classPk builds the PK data manager and class PK manager on that room and
 * the dispatcher. Each test waits with waitFor for work that lands on the main thread. The round
 * list test hosts the list fragment inside a fragment that injects its graph by hand.
 */
package com.edu.classroom.pk

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.Clivia
import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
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
import com.edu.classroom.pk.core.classmode.PkManager
import com.edu.classroom.pk.core.provider.RoundListModule
import com.edu.classroom.pk.core.repo.PkRepoImpl
import com.edu.classroom.pk.ui.inject.PkRoundListFragmentInjector
import com.edu.classroom.pk.ui.view.PkRoundListFragment
import com.edu.classroom.pk.ui.view.PkRoundListFragmentMembersInjector
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModelFactory
import com.edu.classroom.pk.ui.viewmodel.PkRoundListViewModel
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Live team PK: in a room whose extra turns class PK on, the teacher starting a round (the room's compete
 * state) shows the PK board for that round type; the round's scores from the channel are shown on it; when the
 * teacher ends the round, the result of the server's current round is shown; the round list shows the teams and the
 * rounds done, one row each.
 */
@RunWith(RobolectricTestRunner::class)
class LivePkRoundTest {

    @Before
    fun setUp() {
        // The end-of-round scores 5 and 3 and the round list's Owls group are in no message the
        // tests send, so the stub server's files under this resource folder are what supply them.
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * The compete status and seq are set per call. CompeteOn uses seq 1 and CompeteOff seq 2,
     * because an fsm older than the one applied is dropped. Round r1 in class mode matches the
     * team_round scores sent later.
     */
    private fun compete(status: FsmField.FieldStatus, seq: Long) = fsmMessage(teachingFsm(seq)
        .compete(fsmField(status, seq, CompeteData.Builder().round_id("r1")
            .round_type(RoundType.RoundTypeCompleteRoom).competition_mode(CompetitionMode.CompetitionModeClass)
            .build().encodeByteString())))

    /**
     * A new test instance is created per test, so each test gets its own dispatcher, shared by the
     * FSM manager, the PK data manager and the test's own messages.
     */
    private val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))

    /**
     * A room whose extra turns class PK on. It hands its entry result to its listeners as the room manager does: to
     * one added after the entry at once, to those added before at the entry.
     */
    private class Room(var entered: Boolean = true) : RoomStore by EmptyRoomStore() {
        // Holds listeners added before entry until enter is called.
        private val listeners = mutableListOf<RoomListener>()
        private val entry = Result.success(RoomInfo.Builder().room_id("room1")
            .extra("""{"competition_config": {"compete_switch": true}}""").build())

        // An entered room answers at once, so a listener gets the entry whether it is added before
        // or after.
        override fun addRoomListener(listener: RoomListener) = if (entered) listener.onEvent(entry) else listeners += listener

        fun enter() {
            // Set first, so a listener added while the stored ones are notified is answered
            // directly.
            entered = true
            listeners.forEach { it.onEvent(entry) }
        }
    }

    /** The class PK manager of [room], as the live room's graph builds it. */
    private fun classPk(room: Room = Room()): Pair<PkDataManager, PkManager> {
        // No field decoders are passed to this FSM manager.
        val fsm = FsmManager(dispatcher, emptyMap())
        val pkData = PkDataManager(dispatcher, fsm, room)
        // The pair lets a test watch the data manager's state while the PK panel drives the class
        // PK manager.
        return pkData to ClassModePKFactory.newInstance("room1", quiet(), quiet(), room, quiet(), quiet(), quiet(), pkData,
            PkRepoImpl())
    }

    @Test
    fun aRoundFromTheChannelIsShown() {
        val (pkData, pkManager) = classPk()
        val viewModel = PkPanelViewModelFactory.create({ "room1" }, { pkManager }, { quiet() }).get()
        val started = mutableListOf<RoundType>()
        val shown = mutableListOf<TeamRound>()
        val ended = mutableListOf<TeamRound>()
        viewModel.addListener(object : PkClassModeListener {
            override fun onRoundTypeUpdate(roundType: RoundType, roundData: TeamRound?) { started.add(roundType) }
            override fun onSettleShow(teamRound: TeamRound) { shown.add(teamRound) }
            override fun onPkStop(teamRound: TeamRound, isPlayback: Boolean, isShowRank: Boolean) { ended.add(teamRound) }
        })
        // Messages are sent only after the enable mode is Class, that is after the room's extra
        // has been read.
        waitFor { pkData.enableMode.value == PKEnableMode.Class }

        // A CompeteOn compete state must start the round, and the listener must receive its round
        // type exactly once.
        dispatcher.dispatchMessage(compete(FsmField.FieldStatus.CompeteOn, 1))
        waitFor { started.isNotEmpty() }
        assertEquals(listOf(RoundType.RoundTypeCompleteRoom), started)

        val scores = TeamRound.Builder().round_id("r1").round_type(RoundType.RoundTypeCompleteRoom)
            .competition_mode(CompetitionMode.CompetitionModeClass)
            .group_list(listOf(CompeteGroup.Builder().group_id("g1").game_point(2).build(),
                CompeteGroup.Builder().group_id("g2").game_point(1).build())).build()
        // The channel's team_round carries live scores of 2 for g1 and 1 for g2, which the settle
        // show must pass on unchanged.
        dispatcher.dispatchMessage(ClassroomMessage().apply { msgType = "team_round"; payloadBytes = scores.encode() })
        waitFor { shown.isNotEmpty() }
        assertEquals(listOf(2, 1), shown.single().group_list.map { it.game_point })

        // CompeteOff with seq 2 ends the round. The stopped round reports 5 and 3 with g1 as the
        // sole winner, not the channel's 2 and 1, so the stop shows the server's current round.
        dispatcher.dispatchMessage(compete(FsmField.FieldStatus.CompeteOff, 2))
        waitFor { ended.isNotEmpty() }
        assertEquals(listOf(5, 3), ended.single().group_list.map { it.game_point })
        assertEquals("g1", ended.single().winner_list.single().group_id)
    }

    /**
     * A round already running when the student enters: the entered state's compete field is applied before the room's
     * extra is read, and the round's start reaches the board's listener once the extra turns class PK on.
     */
    @Test
    fun aRoundRunningOnEntryIsShown() {
        // The room is not entered yet, so the enable mode cannot be Class when CompeteOn arrives.
        val room = Room(entered = false)
        val (pkData, pkManager) = classPk(room)
        val viewModel = PkPanelViewModelFactory.create({ "room1" }, { pkManager }, { quiet() }).get()
        val started = mutableListOf<RoundType>()
        viewModel.addListener(object : PkClassModeListener {
            override fun onRoundTypeUpdate(roundType: RoundType, roundData: TeamRound?) { started.add(roundType) }
        })
        val running = mutableListOf<FsmField.FieldStatus>()
        // This direct subscription shows the compete field was applied before entry; entering
        // afterwards must still produce the round start.
        pkData.subscribeCompeteFsm(CompetitionMode.CompetitionModeClass) { running.add(it.status) }
        dispatcher.dispatchMessage(compete(FsmField.FieldStatus.CompeteOn, 1))
        waitFor { running.isNotEmpty() }

        room.enter()
        waitFor { started.isNotEmpty() }
        assertEquals(listOf(RoundType.RoundTypeCompleteRoom), started)
    }

    /** The room's mask hands the PK round list its graph, as the classroom's fragments do. */
    class RoundListHost : Fragment(), PkRoundListFragmentInjector {
        /**
         * Set before the host is added, since inject builds the view model on it.
         */
        internal lateinit var pkManager: PkManager

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // commitNow adds the list right away, once this host's container view exists.
            childFragmentManager.beginTransaction().add(view.id, PkRoundListFragment()).commitNow()
        }

        override fun inject(fragment: PkRoundListFragment) {
            // The adapter knows only the round list item, so every row is built from that item.
            PkRoundListFragmentMembersInjector.injectAdapter(fragment, ViewItemAdapter(mapOf(RoundListModule.provideRoundListItem())))
            PkRoundListFragmentMembersInjector.injectAppLog(fragment, quiet())
            // The factory builds the round list view model lazily on the manager set on this host.
            PkRoundListFragmentMembersInjector.injectViewModelFactory(fragment,
                ViewModelFactory(dagger.Lazy { PkRoundListViewModel(pkManager) }))
        }
    }

    @Test
    fun theRoundListShowsTheDoneRounds() {
        val (_, pkManager) = classPk()
        // the application initializes the list library at its start
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        // A FragmentActivity, because the host and the list are support fragments.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, RoundListHost().apply { this.pkManager = pkManager }).commitNow()

        val list = activity.findViewById<RecyclerView>(R.id.listView)
        // Two rows, one for each round done.
        waitFor { list.childCount == 2 }
        // The header shows the student's group, Owls, with 5 points.
        assertEquals("Owls", activity.findViewById<TextView>(R.id.myGroupName).text.toString())
        assertEquals("5", activity.findViewById<TextView>(R.id.myGroupGamePoint).text.toString())
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Rows are numbered from 1, in list order.
        assertEquals(listOf("1", "2"), rows.map { it.findViewById<TextView>(R.id.roundIndexTv).text.toString() })
        // Row types come from the pk_type_sign and pk_type_completeroom strings, in that order.
        assertEquals(listOf(activity.getString(R.string.pk_type_sign), activity.getString(R.string.pk_type_completeroom)),
            rows.map { it.findViewById<TextView>(R.id.roundTypeTxt).text.toString() })
        // Each row's score reads as two points joined by a colon.
        assertEquals(listOf("2:3", "3:0"), rows.map { it.findViewById<TextView>(R.id.roundScore).text.toString() })
        // the group's score and the first row's round read on the list's panel and the row's band
        val panel = ColorUtils.compositeColors(((list.parent as View).background as ColorDrawable).color, Color.WHITE)
        val band = ColorUtils.compositeColors((rows[0].background as ColorDrawable).color, panel)
        // A contrast ratio above 3 is required for the group's score on the panel and for the
        // first row's index on its band.
        assertTrue(ColorUtils.calculateContrast(activity.findViewById<TextView>(R.id.myGroupGamePoint).currentTextColor, panel) > 3)
        assertTrue(ColorUtils.calculateContrast(rows[0].findViewById<TextView>(R.id.roundIndexTv).currentTextColor, band) > 3)
    }
}
