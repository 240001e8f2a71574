/*
 * Tests the award store, the gold rank list and the gold animation. Award stores are built by
 * TrisplitPresenterFactory over a fake ClassroomDataSource and a quiet HonorLogger. The fake's
 * award load gives 30 gold; its rank load gives Ann at 80, Bob at 50, and Bob as the student's own
 * entry. The watcher tests register a gold callback and record each count it receives while the
 * store loads and takes awards. The UI tests add RankHost or GoldHost to a Robolectric activity;
 * each host adds the fragment under test in onViewCreated and fills its members from inject. In
 * the animation tests, a stimulate_to_one message dispatched on a MessageDispatcher2 reaches the
 * gold animation through StimulateFactory.
 */
package com.edu.classroom.stimulate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.core.Scene
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.stimulate.common.StimulateRepository
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.BaseGoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModelFactory
import com.edu.classroom.stimulate.component.StimulateMessageDecoder
import edu.drariza.stimulate.StimulateMessageToOne
import org.robolectric.Robolectric
import java.time.Duration
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.core.ClassroomDataSource
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.core.entity.UserStimulateResponse
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.entity.toAnimData
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.waitFor
import com.edu.classroom.stimulate.common.evlog.HonorLogger
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModel
import com.edu.classroom.stimulate.trisplit.impl.StimulateAwardManager
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListComponent
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListModule
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import com.edu.classroom.stimulate.common.base.ui.GoldRankListFragmentInjector
import com.android.clivia.Clivia
import com.android.clivia.ViewItemAdapter
import com.edu.classroom.initFresco
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Stars and gold: the classroom's gold store, as its factory builds it, tells a gold watcher the count when
 * it registers, again when the student's awards are loaded, and again when an award changes the count; the gold
 * rank list shows the class's ranks from the store and raises the student's own gold to the rank's count; a gold
 * award message from the channel plays its animation on the gold animation screen, which then shows the new total.
 */
@RunWith(RobolectricTestRunner::class)
class StimulateAwardManagerTest {

    /**
     * Ignores groupId and offset, so every load gets the same fixed reply. Currency 1 is the gold
     * the tests register for.
     */
    private val classroom = object : ClassroomDataSource {
        override suspend fun loadEntity(groupId: String): UserStimulateResponse =
                GsonProvider.gson.fromJson("""{"awards":[{"currency":1,"number":30}]}""", UserStimulateResponse::class.java)

        // Two rank rows at index 0 and 1. The "self" entry repeats Bob's row, which the rank test
        // expects as the rank state and the student's gold.
        override suspend fun loadEntityAt(groupId: String, offset: Int): StimulateRankResponse = GsonProvider.gson.fromJson(
                """{"rank_list":[{"user_id":"7","user_name":"Ann","currency":1,"number":80,"index":0,"avatar_url":"","honors":[]},
                    {"user_id":"42","user_name":"Bob","currency":1,"number":50,"index":1,"avatar_url":"","honors":[]}],
                    "self":{"user_id":"42","user_name":"Bob","currency":1,"number":50,"index":1,"avatar_url":"","honors":[]}}""",
                StimulateRankResponse::class.java)
    }

    /**
     * Drops every event and starts from an empty common bundle. The same logger goes to every
     * store and to GoldHost.
     */
    private val honorLogger = HonorLogger().apply {
        appLog = object : EventSink {
            override fun onEvent(event: String, bundle: Bundle?) {}
        }
        commonBundle = Bundle()
    }

    @Before
    fun setUp() = initTestClassroomConfig()

    @Test
    fun goldWatcherFollowsLoadedAndSentAwards() {
        // seen gets every count the gold callback receives; the assertion at the end fixes their
        // order and values.
        val store = TrisplitPresenterFactory.newInstance(classroom, "room1", honorLogger)
        val seen = mutableListOf<Int>()
        store.sendAwardWithCallback(AwardCurrency.AwardCurrencyGold) { seen += it }

        // refresh suspends, and runBlocking waits until the load has finished before the award is
        // sent.
        runBlocking { store.refresh() }
        store.sendAward(AwardCurrency.AwardCurrencyGold, 45)

        // 0 comes on registering and 30 after the load. Then 45, not 30 + 45 = 75, so sendAward
        // sets the gold count rather than adding to it.
        assertEquals(listOf(0, 30, 45), seen)
        // The award list holds one gold entry, now at 45.
        assertEquals(45, store.awardList.single().number)
    }

    /** a complete-room award keeps its biz type, which the gold animation logs it under */
    @Test
    fun aCompleteRoomAwardKeepsItsType() {
        // Biz type 2, with its extra as a JSON string inside the JSON; 10 obtained and 40 in
        // total.
        val content = GsonProvider.gson.fromJson("""{"stimulate_biz_type":2,"stimulate_biz_extra":"{\"has_complete\":true}",
            "award_content":{"obtained_awards":[{"currency":1,"number":10}],"total_awards":[{"currency":1,"number":40}]}}""",
            com.edu.classroom.entity.StimulateContent::class.java)
        // The !! fails the test if toAnimData returns null for this content.
        assertEquals(2, content.toAnimData(false)!!.type)
    }

    @Test
    fun aGoldAwardBeforeTheFirstLoadReachesTheWatcher() {
        val store = TrisplitPresenterFactory.newInstance(classroom, "room1", honorLogger)
        val seen = mutableListOf<Int>()
        store.sendAwardWithCallback(AwardCurrency.AwardCurrencyGold) { seen += it }

        store.sendAward(AwardCurrency.AwardCurrencyGold, 45)

        // Without a prior load the award does not reach the count: the watcher is told 0 on
        // registering and 0 again after the 45 is sent.
        assertEquals(listOf(0, 0), seen)
    }

    /** The tri-split mask that opens the gold rank list hands it its graph, as the classroom's fragments do. */
    class RankHost : Fragment(), GoldRankListComponent {
        /**
         * Must be set before the host is added; the view model factory reads it lazily when the
         * list asks for its view model.
         */
        lateinit var store: StimulateAwardManager

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
                                  savedInstanceState: Bundle?) =
                android.widget.FrameLayout(inflater.context).apply { id = View.generateViewId() }

        /**
         * The list fragment is added with commitNow, so it already exists when the test's own
         * commitNow returns and can be read as the only child fragment.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, EVTrisplitGoldRankListFragment()).commitNow()
        }

        override fun inject(fragment: EVTrisplitGoldRankListFragment) {
            // The adapter gets the module's gold rank item. The view model is built only on first
            // use, over this host's store.
            GoldRankListFragmentInjector.injectAdapter(fragment, ViewItemAdapter(mapOf(GoldRankListModule.provideGoldRankItem())))
            GoldRankListFragmentInjector.injectViewModeFactory(fragment,
                    ViewModelFactory(dagger.Lazy { GoldRankListViewModel(store) }))
        }
    }

    @Test
    fun rankListShowsTheClassAndRaisesOwnGold() {
        val store = TrisplitPresenterFactory.newInstance(classroom, "room1", honorLogger)
        // The callback overwrites gold each time it fires, so only the last count is checked; a
        // start of -1 shows whether it ever fired.
        var gold = -1
        store.sendAwardWithCallback(AwardCurrency.AwardCurrencyGold) { gold = it }
        // the application initializes the list and image libraries at its start
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        val host = RankHost().apply { this.store = store }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Image loading is initialised after the activity is built and before the rank list is
        // added.
        initFresco()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val ranks = host.childFragmentManager.fragments.single() as EVTrisplitGoldRankListFragment

        // The test starts the load itself, then polls for up to five seconds, idling the main
        // looper every 20 ms, until the list has two rows.
        ranks.viewModel.load()
        val list = activity.findViewById<RecyclerView>(R.id.listView)
        val end = System.currentTimeMillis() + 5000
        while (list.childCount < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Rows are read in child order, which matches rank order.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Ann", "Bob"), rows.map { it.findViewById<TextView>(R.id.nameTv).text.toString() })
        assertEquals(listOf("80", "50"), rows.map { it.findViewById<TextView>(R.id.goldCntTv).text.toString() })
        // Rank text is index + 1, so index 0 and 1 show "1" and "2".
        assertEquals(listOf("1", "2"), rows.map { it.findViewById<TextView>(R.id.rankTv).text.toString() })
        // the first row's rank, in its gold, and name read on the list's panel
        val panel = ColorUtils.compositeColors((ranks.requireView().background as ColorDrawable).color, Color.WHITE)
        // A contrast ratio runs from 1, for equal colours, to 21; each of the first row's rank and
        // name colours must exceed 3 against the panel.
        assertTrue(listOf(R.id.rankTv, R.id.nameTv).all { ColorUtils.calculateContrast(rows[0].findViewById<TextView>(it).currentTextColor, panel) > 3 })
        // The rank state holds the self entry, Bob's row.
        assertEquals("Bob", ranks.viewModel.rankState.value!!.user_name)
        // The gold callback ends at 50, the self entry's count from the rank reply, not the 30 of
        // the award load.
        assertEquals(50, gold)
    }

    /** The classroom screen that holds the gold animation hands it its graph, as the classroom's fragments do. */
    class GoldHost : Fragment(), GoldAnimFragmentInjector {
        /**
         * Both fields are set by goldHost before the host is added and read from inject.
         */
        lateinit var factory: GoldViewModelFactory
        lateinit var logger: HonorLogger

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
                                  savedInstanceState: Bundle?) =
                android.widget.FrameLayout(inflater.context).apply { id = View.generateViewId() }

        /**
         * The animation fragment is added with commitNow, so the test can take it as the host's
         * only child right after adding the host.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, GoldAnimFragment()).commitNow()
        }

        /**
         * Supplies the view model through a lazy factory call, plus the logger's event sink and
         * the logger itself.
         */
        override fun inject(fragment: GoldAnimFragment) {
            com.edu.classroom.stimulate.common.ui.GoldAnimFragmentInjector.injectViewModelFactory(fragment,
                    ViewModelFactory(dagger.Lazy { factory.createViewModel() }))
            BaseGoldAnimFragmentInjector.injectAppLog(fragment, logger.appLog)
            BaseGoldAnimFragmentInjector.injectStimulateEvLog(fragment, logger)
        }
    }

    /** The gold animation's screen, fed by [dispatcher]'s one-to-one stimulate channel. */
    private fun goldHost(dispatcher: MessageDispatcher2): GoldHost {
        // Answers null for every stimulate id.
        val repo = object : StimulateRepository {
            override suspend fun fetchStimulateModel(stimulateId: String) = null
        }
        // Each host gets its own store, so awards in one test never reach another.
        val store = TrisplitPresenterFactory.newInstance(classroom, "room1", honorLogger)
        return GoldHost().apply {
            logger = honorLogger
            // Each dependency is passed as a provider: the stimulate source over this dispatcher
            // for room1, the store, an empty room store, the null repository and the live scene.
            factory = GoldViewModelFactory.create({ StimulateFactory.provideStimulate(dispatcher, "room1") }, { store },
                    { EmptyRoomStore() }, { repo }, { Scene.Live })
        }
    }

    /** The teacher's "great" on a read-aloud, 5 gold earned, 35 in all. */
    private fun sendGreat(dispatcher: MessageDispatcher2) {
        // Biz type 5 with an extra JSON string; 5 gold obtained and 35 in total. The count text
        // later shows the 5, and the gold count ends at 35.
        val content = """{"stimulate_biz_type":5,"stimulate_biz_extra":"{\"level\":2}",
            "award_content":{"obtained_awards":[{"currency":1,"number":5}],"total_awards":[{"currency":1,"number":35}]}}"""
        // The message type matches the key the tests' dispatchers map to StimulateMessageDecoder.
        // The payload is the encoded one-to-one message for user 42, carrying the content.
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "stimulate_to_one"
            payloadBytes = StimulateMessageToOne.Builder().user_id("42").stimulate_content(content).build().encode()
        })
    }

    @Test
    fun goldAwardMessagePlaysItsAnimationAndSetsTheGold() {
        val dispatcher = MessageDispatcher2(mapOf("stimulate_to_one" to StimulateMessageDecoder()))
        val host = goldHost(dispatcher)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The only child is the animation fragment added in onViewCreated.
        val gold = host.childFragmentManager.fragments.single() as GoldAnimFragment

        sendGreat(dispatcher)
        val count = activity.findViewById<TextView>(R.id.followGoldCount)
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, idling the main looper every 20 ms, until the count text
        // is set.
        while (count.text.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, count.visibility)
        // The count shows the obtained 5, formatted with the teach_gold_count string.
        assertEquals(activity.getString(R.string.teach_gold_count, 5), count.text.toString())
        // the follow animation stands in the middle of the room with the gold count under it
        val layout = activity.findViewById<View>(R.id.followAnimLayout)
        val anim = activity.findViewById<View>(R.id.followAnimView)
        // Waits until layout has given the count a width, so the positions below are real.
        waitFor { count.width > 0 }
        // The horizontal centre of a view, in its parent's coordinates.
        val middle = { v: View -> v.left + v.width / 2 }
        // The layout is centred in the host within 1 px, and the animation has a size. The count
        // sits in the layout, starts at or below the animation's bottom edge and is centred on it
        // within 1 px.
        assertTrue(Math.abs(host.requireView().width / 2 - middle(layout)) <= 1 && anim.width > 0 && count.parent == layout
                && count.top >= anim.bottom && Math.abs(middle(count) - middle(anim)) <= 1)

        // Five seconds of clock let the animation finish. After that the count reads the message's
        // total of 35 and the follow layout is no longer visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(35, gold.viewModel!!.goldCountData.value)
        assertTrue(activity.findViewById<View>(R.id.followAnimLayout).visibility != View.VISIBLE)
    }

    /** A gold award that comes while the room is paused plays when the room resumes. */
    @Test
    fun aGoldAwardWhileTheRoomIsPausedPlaysOnResume() {
        val dispatcher = MessageDispatcher2(mapOf("stimulate_to_one" to StimulateMessageDecoder()))
        val host = goldHost(dispatcher)
        // The controller is kept so the test can pause and resume the activity.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The activity is paused before the award arrives.
        controller.pause()

        sendGreat(dispatcher)
        // About one second of real time with the looper idled repeatedly; the paused screen still
        // shows no count.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val count = controller.get().findViewById<TextView>(R.id.followGoldCount)
        assertTrue(count.text.isEmpty())

        // Once the activity resumes, the held award plays and the count shows the obtained 5.
        controller.resume()
        waitFor { count.text.isNotEmpty() }
        assertEquals(controller.get().getString(R.string.teach_gold_count, 5), count.text.toString())
    }
}
