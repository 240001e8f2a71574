package com.edu.classroom.pk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.daliketang.R
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.pk.core.PkDataManager
import com.edu.classroom.pk.core.minigroupmode.MiniGroupModePKFactory
import com.edu.classroom.pk.core.repo.PkRepoImpl
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.GroupMember
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.PKState
import com.edu.classroom.pk.ui.trisplit.minigroup.inject.TrisplitMiniGroupPKFragmentInjector
import com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment
import com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar.PVPProgressBar
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.PKStartView
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.PointsView
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.ProfileView
import com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel.TrisplitMiniGroupPKViewModel
import com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel.TrisplitMiniGroupPKViewModelFactory
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.rtc.quiet
import com.edu.classroom.teachingFsm
import com.edu.classroom.views
import com.edu.classroom.waitFor
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.edu.classroom.initFresco
import edu.drariza.common.CompetitionMode
import edu.drariza.common.CooperationMode
import edu.drariza.common.FsmField
import edu.drariza.common.RoomInfo
import edu.drariza.pk.ChatMsg
import edu.drariza.pk.CompeteData
import edu.drariza.pk.CompeteGroup
import edu.drariza.pk.MsgType
import edu.drariza.pk.SenderInfo
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Mini-group PK: the teacher starting a mini-group round (the room's compete state) starts the round on the
 * three-part mini-group PK view model, the channel's round scores reach it as the student's group against the other,
 * and the teacher ending the round stops it once the held stop (no quiz award came) is let through. The PK screen on
 * that view model shows the two groups' bar, which follows the round's scores, pops up a teammate's news, and plays
 * the result when it stops.
 */
@RunWith(RobolectricTestRunner::class)
class MiniGroupPkRoundTest {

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
            .competition_mode(CompetitionMode.CompetitionModeMiniGroup).build().encodeByteString())))

    /** The three-part mini-group room that holds the PK screen hands it its graph, as the room's fragment does. */
    class PkHost : Fragment(), TrisplitMiniGroupPKFragmentInjector {
        lateinit var viewModel: TrisplitMiniGroupPKViewModel

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, TrisplitMiniGroupPKFragment()).commitNow()
        }

        override fun inject(fragment: TrisplitMiniGroupPKFragment) {
            fragment.viewModelFactory = ViewModelFactory(dagger.Lazy { viewModel })
            fragment.quizUIManager = quiet()
            fragment.pkUIManager = quiet()
        }
    }

    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun aMiniGroupRoundStartsUpdatesAndStops() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        // The room's entry turns the mini-group PK on, as the room manager hands it to its listeners.
        val room = object : RoomStore by EmptyRoomStore() {
            override fun addRoomListener(listener: RoomListener) {
                listener.onEvent(Result.success(RoomInfo.Builder().room_id("room1").extra(
                    """{"competition_config": {"compete_switch": true, "competition_mode": 2}}""").build()))
            }
        }
        val pkData = PkDataManager(dispatcher, FsmManager(dispatcher, emptyMap()), room)
        val group = object : FsmLiveEventSource by quiet<FsmLiveEventSource>() {
            override val liveState: LiveData<String> = MutableLiveData("g1")
            override fun groupIdLiveData() = liveState
        }
        val manager = MiniGroupModePKFactory.newInstance("room1", pkData, PkRepoImpl(), group, quiet(), quiet())
        val viewModel = TrisplitMiniGroupPKViewModelFactory.newInstance(manager, group)
        val states = mutableListOf<PKState>()
        viewModel.pkStateLiveData.observeForever { states.add(it.second) }
        val scores = mutableListOf<Pair<Int?, Int?>>()
        viewModel.pkUpdateLiveData.observeForever {
            scores.add(it.first.groupInfo.second.competeInfo?.round_score to it.first.groupInfo.first.competeInfo?.round_score)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        val host = PkHost().also { it.viewModel = viewModel }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val screen = host.childFragmentManager.fragments.single() as TrisplitMiniGroupPKFragment
        val bar = activity.findViewById<PVPProgressBar>(R.id.pk_progressbar)
        val transitions = mutableListOf<String>()
        val played = mutableListOf<View>()
        (screen.requireView() as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { transitions.add("+" + child.javaClass.simpleName); played.add(child) }
            override fun onChildViewRemoved(parent: View, child: View) { transitions.add("-" + child.javaClass.simpleName) }
        })

        dispatcher.dispatchMessage(compete(FsmField.FieldStatus.CompeteOn, 1))
        waitFor { states.isNotEmpty() }
        // The server's current round lists no group members, so the student was not online at its start: a restore.
        assertEquals(listOf(PKState.PKRestore), states)

        val round = TeamRound.Builder().round_id("r1").competition_mode(CompetitionMode.CompetitionModeMiniGroup)
            .group_list(listOf(CompeteGroup.Builder().group_id("g2").round_score(40).build(),
                CompeteGroup.Builder().group_id("g1").round_score(60).build())).build()
        dispatcher.dispatchMessage(ClassroomMessage().apply { msgType = "team_round"; payloadBytes = round.encode() })
        waitFor { scores.isNotEmpty() }
        assertEquals(listOf<Pair<Int?, Int?>>(60 to 40), scores)
        // The online round's bar: the other group on the left, the student's on the right, moved to the new scores.
        waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            bar.findViewById<TextView>(R.id.tv_right).text.toString() == "60%"
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.content_view).visibility)
        assertTrue(screen.pkProgressbar === bar && bar.visibility == View.VISIBLE)
        assertEquals("40%", bar.findViewById<TextView>(R.id.tv_left).text.toString())
        assertEquals("60%", bar.findViewById<TextView>(R.id.tv_right).text.toString())
        // each group's share stands at its own end of the bar, on one line with the split between them
        val (leftShare, split, rightShare) = listOf(R.id.tv_left, R.id.progress_lottie, R.id.tv_right).map { windowRect(bar.findViewById(it)) }
        assertTrue("$leftShare $split $rightShare", leftShare.right <= split.left && split.right <= rightShare.left && leftShare.centerY() == rightShare.centerY())

        // A teammate's news (a system message of the round) pops up with its text.
        val chat = TeamChat.Builder().competition_mode(CompetitionMode.CompetitionModeMiniGroup)
            .chat_msg(ChatMsg.Builder().msg_type(MsgType.MsgTypeSystem).content("Ann got it right").build())
            .sender_info(SenderInfo.Builder().user_id("8").group_id("g1").avatar_url("").build()).build()
        dispatcher.dispatchMessage(ClassroomMessage().apply { msgType = "team_chat"; payloadBytes = chat.encode() })
        waitFor { activity.findViewById<TextView>(R.id.tv_content) != null }
        assertEquals("Ann got it right", activity.findViewById<TextView>(R.id.tv_content).text.toString())
        waitFor {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            transitions.size == 2
        }
        assertEquals(listOf("+CorrectPopup", "-CorrectPopup"), transitions)
        transitions.clear()

        dispatcher.dispatchMessage(compete(FsmField.FieldStatus.CompeteOff, 2))
        waitFor {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            states.last() == PKState.PKStop
        }
        assertEquals(listOf(PKState.PKRestore, PKState.PKStop), states)
        // No group is in the round's winner list: the draw plays over the room, the bar hidden, and once played the
        // draw is taken away so the room takes taps again.
        waitFor {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            transitions.size == 2
        }
        assertEquals(listOf("+DrawView", "-DrawView"), transitions)
        // each group's points showed digits alone, no words of their own
        val points = views(played.last(), PointsView::class.java).flatMap { views(it, TextView::class.java) }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        assertTrue(points.toString(), points.isNotEmpty() && points.all { it.all(Char::isDigit) })
        // and each group's new digit slid up its window's height, into the place of the digit it replaces
        val slid = views(played.last(), PointsView::class.java).flatMap { p -> listOf(R.id.tens to R.id.tens_next, R.id.ones to R.id.ones_next).map { (d, n) -> p.findViewById<View>(d) to p.findViewById<View>(n) } }
            .filter { (_, next) -> next.visibility == View.VISIBLE && next.translationY != 0f }
        assertTrue(slid.isNotEmpty() && slid.all { (digit, next) -> next.translationY < 0 && next.top + next.translationY.toInt() == digit.top })
        // with the +1 that each group's points show (a frame of its own size and art), under the two groups side by side (the
        // draw is taken away: its views hold the places of its last layout in one parent)
        val draw = played.last()
        assertTrue(views(draw, PointsView::class.java).all { it.findViewById<View>(R.id.plus_one).run { width > 0 && background != null } })
        val (left, right, leftPoints, rightPoints) = listOf(R.id.group_draw_left, R.id.group_draw_right, R.id.left_points_view, R.id.right_points_view)
            .map { draw.findViewById<View>(it).run { android.graphics.Rect(left, top, right, bottom) } }
        assertTrue("$left $right", left.right <= right.left && left.top == right.top && leftPoints.top >= left.bottom && rightPoints.top >= right.bottom)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.content_view).visibility)
        // The start card, as a round's start plays it: the title over the two groups side by side, each its members in a row
        val members = (1..3).map { GroupMember("m$it", "", it == 1, false) }
        val start = PKStartView(activity).apply {
            setGroups(MiniGroup("A", members, 1, 0, 0), MiniGroup("B", members, 2, 0, 0), CooperationMode.CooperationModeTogether)
            val metrics = resources.displayMetrics
            measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val (title, l, r) = listOf(R.id.pk_title, R.id.group_start_left, R.id.group_start_right).map { start.findViewById<View>(it) }
        val (m1, m2) = listOf(R.id.group_member_1, R.id.group_member_2).map { l.findViewById<View>(it) }
        assertTrue(l.right <= r.left && l.top == r.top && title.bottom <= l.top && m1.right <= m2.left && m1.top == m2.top)
        // between the groups the card has its start animation to play (the start sound goes with it)
        val startLottie = start.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.pk_lottie_view_start)
        waitFor { startLottie.composition != null }
        assertTrue(startLottie.composition != null && startLottie.width > 0)
        // A mission round's bar fills from its end by the group's share, the share's words on the fill
        val mission = com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar.PVEProgressBar(activity).apply {
            setInitialProgress(40)
            measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, 250, measuredHeight)
            ShadowLooper.idleMainLooper()
            measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, 250, measuredHeight)
        }
        val (fill, share) = listOf(R.id.lottie_progress, R.id.tv_progress).map { mission.findViewById<View>(it).let { v -> android.graphics.Rect(v.left, v.top, v.right, v.bottom) } }
        assertTrue("$fill $share", fill.right >= 240 && fill.width() in 80..140 && share.centerX() in fill.left..fill.right && mission.findViewById<View>(R.id.lottie_progress).background != null)
        // and the fastest member's mark, when a result shows it, has art of its own
        val fastest = ProfileView(activity).apply { bindMember(members[0], true) }.findViewById<View>(R.id.fastest_lottie)
        assertTrue(fastest.visibility == View.VISIBLE && fastest.background != null)
    }
}
