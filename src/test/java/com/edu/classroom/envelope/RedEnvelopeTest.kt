/*
 * Drives the envelope flow end to end on Robolectric against a stub backend that serves files from
 * the /social/backend test resources. Each test builds its own chain of MessageDispatcher2, then
 * FsmManager, then RoomEnvelopeManager, so an FSM message passed to dispatchMessage reaches the
 * envelope view model as a teacher's state would. The gold presenter is seeded with 30 gold, so
 * the assertions can check the sum after a receive. Background work is waited out by two polling
 * loops: waitFor only drains the main looper, while runScreenUntil also moves the looper's clock
 * forward and fails on timeout. Server calls are checked afterwards through
 * BackendServer.requests.
 */
package com.edu.classroom.envelope

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.android.daliketang.videohomework.tap
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragmentMembersInjector
import com.edu.classroom.envelope.batter.view.BatterEnvelopeView
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModel
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.core.ClassroomDataSource
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.core.entity.UserStimulateResponse
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModelFactory
import com.edu.classroom.envelope.decoder.EnvelopeFsmFieldDecoder
import com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModelFactory
import com.edu.classroom.envelope.manager.EnvelopeStoreImpl
import com.edu.classroom.envelope.manager.RoomEnvelopeManager
import com.edu.classroom.envelope.provider.EnvelopeApiClient
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.stimulate.common.evlog.HonorLogger
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory
import com.edu.stubserver.BackendServer
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.envelope.EnvelopeFsmData
import edu.drariza.envelope.EnvelopeType
import okio.ByteString.Companion.toByteString
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initFresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Red envelopes: the teacher's fixed envelope reaches the student through the classroom's FSM, the envelope
 * screen's view model shows it unreceived (the server has no record of it), and opening it posts the receive to the
 * server and adds the amount received to the student's gold. The batter envelope screen shows the envelope, whose
 * button is tapped until its countdown ends; the taps are then sent with the receive, and the screen shows the
 * server's result, which is added to the gold.
 */
@RunWith(RobolectricTestRunner::class)
class RedEnvelopeTest {

    private val rooms = EmptyRoomStore()

    /**
     * Event sink that drops every event, used by the fix envelope view model.
     */
    private val appLog = object : EventSink {
        override fun onEvent(event: String, bundle: Bundle?) {}
    }

    /**
     * Answers both loads with default-built empty responses, without any network call.
     */
    private val noAwards = object : ClassroomDataSource {
        override suspend fun loadEntity(groupId: String) = UserStimulateResponse()
        override suspend fun loadEntityAt(groupId: String, offset: Int) = StimulateRankResponse()
    }

    @Before
    fun setUp() {
        // The stub backend answers from the /social/backend resource folder; the !! fails setUp at
        // once if that folder is not on the test classpath.
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    /**
     * Stops the backend started in setUp, so each test starts its own.
     */
    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Polls done for up to 10 s of real time, draining the main looper every 20 ms. It does not
     * fail on timeout, so the assertions after it report the failure. The last idle runs whatever
     * was posted on the pass that made done true.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun openedEnvelopeIsReceivedAndItsAmountAddedToGold() {
        // Routes "fsm" messages to FsmDecoder and the FSM's "envelope" field to the envelope
        // decoder; the cast only widens the decoder's type to fit the map, hence the suppressed
        // warning.
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        @Suppress("UNCHECKED_CAST")
        val fsm = FsmManager(dispatcher, mapOf("envelope" to EnvelopeFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val envelopes = RoomEnvelopeManager("room1", fsm, EnvelopeApiClient())
        // Gold starts at 30, so a receive of 20 must leave 50 (30 + 20), as the end of the test
        // checks.
        val gold = TrisplitPresenterFactory.newInstance(noAwards, "room1", HonorLogger())
        gold.updateAwardList(mutableListOf(com.edu.classroom.entity.Award(AwardCurrency.AwardCurrencyGold.value, 30)))
        val viewModel = FixEnvelopeViewModelFactory.newInstance(envelopes, gold, EnvelopeStoreImpl(), rooms, appLog, "room1")
        // The room's envelope config is loaded on entry, before the teacher sends an envelope.
        waitFor { envelopes.queryBatterConfig("room1") != null }

        // The teacher's state with seq_id 1 turns the envelope field on (EnvelopeOn); its payload
        // is the encoded EnvelopeFsmData for fix envelope e1.
        dispatcher.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1L).envelope(fsmField(FsmField.FieldStatus.EnvelopeOn, 1L,
            EnvelopeFsmData.Builder().envelop_id("e1").envelope_type(EnvelopeType.EnvelopeFix).build().encode().toByteString()))))
        waitFor { viewModel.state.value?.state == EnvelopeState.UNRECEIVED }
        assertEquals("e1", viewModel.state.value?.data?.envelopeId)

        viewModel.openEnvelope()
        waitFor { viewModel.response.value != null }
        // response holds a Result: getOrThrow rethrows a failed receive, so the test fails with
        // its cause rather than on a null amount.
        assertEquals(20L, viewModel.response.value!!.getOrThrow().user_envelope_receive_info?.receive_amount)
        // single() also checks that opening sent exactly one receive request.
        assertEquals("e1", BackendServer.requests("classroom/envelope/v1/receive").single().fields["envelope_id"])
        assertEquals(50, gold.awardList.single().number)
    }

    /** The live classroom screen that holds the envelope screen and injects it, as the classroom's components do. */
    class EnvelopeHost : Fragment(), EnvelopeFragmentInjector {
        /**
         * A factory, not an instance: it is called through dagger.Lazy only when the fragment's
         * view model factory asks for it. It must be set before the host is added, or reading it
         * throws.
         */
        lateinit var viewModel: () -> BatterAndOtherEnvelopeViewModel
        val appLog = object : EventSink {
            override fun onEvent(event: String, bundle: Bundle?) {}
        }

        /**
         * A bare FrameLayout with a generated id, so the child fragment has a container to be
         * added to.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
                FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // commitNow adds the envelope fragment at once, so its views are in host.view by the
            // time the activity's own commitNow returns.
            childFragmentManager.beginTransaction().add(view.id, BatterEnvelopeFragment()).commitNow()
        }

        override fun inject(fragment: BatterEnvelopeFragment) {
            // Fills the three members that BatterEnvelopeFragment's members injector sets; the
            // view model factory wraps the viewModel lambda.
            BatterEnvelopeFragmentMembersInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy { viewModel() }))
            BatterEnvelopeFragmentMembersInjector.injectAppLog(fragment, appLog)
            BatterEnvelopeFragmentMembersInjector.injectGestureDetectHelper(fragment, TouchGestureDispatcher())
        }
    }

    @Test
    fun batterEnvelopeScreenIsTappedUntilItsCountdownEndsAndShowsTheResult() {
        initFresco()
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        @Suppress("UNCHECKED_CAST")
        val fsm = FsmManager(dispatcher, mapOf("envelope" to EnvelopeFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val gold = TrisplitPresenterFactory.newInstance(noAwards, "room1", HonorLogger())
        gold.updateAwardList(mutableListOf(com.edu.classroom.entity.Award(AwardCurrency.AwardCurrencyGold.value, 30)))
        val envelopes = RoomEnvelopeManager("room1", fsm, EnvelopeApiClient())
        // Unlike waitFor, this fails the test if the room's envelope config never loads.
        runScreenUntil { envelopes.queryBatterConfig("room1") != null }
        val host = EnvelopeHost().apply {
            viewModel = {
                BatterAndOtherEnvelopeViewModelFactory.newInstance(envelopes, gold, EnvelopeStoreImpl(), rooms, appLog, "room1")
            }
        }
        // A plain FragmentActivity, created and resumed by setup(); the host goes straight into
        // its content view.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        // The envelope shows; once its show animations end, its countdown starts and the student taps its button.
        val envelope = host.view!!
        var tapped = false
        var countedDown = 0
        // Envelope views are added to envelopeLayout when an envelope shows, so a text watcher is
        // put on each added child's clock_text; the safe call skips children that have none.
        envelope.findViewById<ViewGroup>(R.id.envelopeLayout).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                child.findViewById<TextView>(R.id.clock_text)?.doAfterTextChanged {
                    // Only the first non-empty countdown text taps, and only once; later ticks
                    // find tapped already set.
                    if (!tapped && it!!.isNotEmpty()) {
                        tapped = true
                        // The countdown before the taps ran through its animation, whose progress counted its three steps.
                        countedDown = (child as BatterEnvelopeView).clickCount
                        repeat(3) { child.findViewById<View>(R.id.button).performClick() }
                    }
                }
            }

            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        dispatcher.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1L).envelope(fsmField(FsmField.FieldStatus.EnvelopeOn, 1L,
            EnvelopeFsmData.Builder().envelop_id("e2").envelope_type(EnvelopeType.EnvelopeBatter).build().encode().toByteString()))))
        // The result shows 20 gold once the server's answer to the taps is back.
        runScreenUntil { envelope.findViewById<TextView>(R.id.hb_result_gold_num)?.text == "20" }

        assertEquals(3, countedDown)
        assertEquals("恭喜你「连击3次」获得", envelope.findViewById<TextView>(R.id.hb_result_text_line1).text)
        val sent = BackendServer.requests("classroom/envelope/v1/receive").single().fields
        assertEquals("e2", sent["envelope_id"])
        assertEquals("3", sent["type"])
        assertEquals(50, gold.awardList.single().number)

        // Under the result, the other students' results run across the screen as barrages.
        runScreenUntil { BackendServer.requests("classroom/envelope/v1/barrage_list").isNotEmpty() }
        // A deadline 2.5 s of real time away; because runScreenUntil advances the looper 50 ms for
        // each 10 ms sleep, the barrages get up to about 12.5 s of looper time.
        val barragesShown = System.currentTimeMillis() + 2500
        runScreenUntil { System.currentTimeMillis() > barragesShown }
        assertEquals("e2", BackendServer.requests("classroom/envelope/v1/barrage_list").first().fields["envelope_id"])

        // The result's close button, over the mask that covers the envelope, takes a finger's tap and closes the envelope.
        val close = envelope.findViewById<View>(R.id.hb_close_btn)
        // Waits until the close button is visible and its alpha has reached 1 before tapping it.
        runScreenUntil { close.isShown && close.alpha == 1f }
        // Unlike the performClick taps above, this tap goes through tap with the window's decor
        // view.
        tap(activity.window.decorView, close)
        runScreenUntil { envelope.findViewById<ViewGroup>(R.id.envelopeLayout).childCount == 0 }
    }

    /** Runs the screen's animations on the main looper's clock while the countdown runs in real time. */
    private fun runScreenUntil(done: () -> Boolean) {
        // Allows 10 s of real time; each pass moves the main looper's clock 50 ms but sleeps only
        // 10 ms.
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // Fails the test on timeout, which waitFor does not.
        assertTrue(done())
    }
}
