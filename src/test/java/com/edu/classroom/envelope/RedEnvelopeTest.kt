package com.edu.classroom.envelope

import android.os.Bundle
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.core.ClassroomDataSource
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.core.entity.UserStimulateResponse
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.barrage.view.AbsBarrage
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModelFactory
import com.edu.classroom.envelope.batter.viewmodel.EnvelopeBatterView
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Red envelopes (job 64): the teacher's fixed envelope reaches the student through the classroom's FSM, the envelope
 * screen's view model shows it unreceived (the server has no record of it), and opening it posts the receive to the
 * server and adds the amount received to the student's gold. The batter envelope is tapped until its countdown ends;
 * the taps are then sent with the receive, and the server's result is shown and added to the gold.
 */
@RunWith(RobolectricTestRunner::class)
class RedEnvelopeTest {

    private val rooms = EmptyRoomStore()

    private val appLog = object : EventSink {
        override fun onEvent(event: String, bundle: Bundle?) {}
    }

    private val noAwards = object : ClassroomDataSource {
        override suspend fun loadEntity(groupId: String) = UserStimulateResponse()
        override suspend fun loadEntityAt(groupId: String, offset: Int) = StimulateRankResponse()
    }

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun openedEnvelopeIsReceivedAndItsAmountAddedToGold() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        @Suppress("UNCHECKED_CAST")
        val fsm = FsmManager(dispatcher, mapOf("envelope" to EnvelopeFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val envelopes = RoomEnvelopeManager("room1", fsm, EnvelopeApiClient())
        val gold = TrisplitPresenterFactory.newInstance(noAwards, "room1", HonorLogger())
        gold.updateAwardList(mutableListOf(com.edu.classroom.entity.Award(AwardCurrency.AwardCurrencyGold.value, 30)))
        val viewModel = FixEnvelopeViewModelFactory.newInstance(envelopes, gold, EnvelopeStoreImpl(), rooms, appLog, "room1")

        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "fsm"
            payloadBytes = Fsm.Builder().seq_id(1L).envelope(FsmField.Builder().seq_id(1L)
                    .status(FsmField.FieldStatus.EnvelopeOn)
                    .data(EnvelopeFsmData.Builder().envelop_id("e1").envelope_type(EnvelopeType.EnvelopeFix)
                            .build().encode().toByteString())
                    .build()).build().encode()
        })
        waitFor { viewModel.state.value?.state == EnvelopeState.UNRECEIVED }
        assertEquals("e1", viewModel.state.value?.data?.envelopeId)

        viewModel.openEnvelope()
        waitFor { viewModel.response.value != null }
        assertEquals(20L, viewModel.response.value!!.getOrThrow().user_envelope_receive_info?.receive_amount)
        assertEquals("e1", BackendServer.requests("classroom/envelope/v1/receive").single().fields["envelope_id"])
        assertEquals(50, gold.awardList.single().number)
    }

    @Test
    fun batterEnvelopeIsTappedUntilItsCountdownEndsAndThenReceived() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(ApplicationProvider.getApplicationContext())
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        @Suppress("UNCHECKED_CAST")
        val fsm = FsmManager(dispatcher, mapOf("envelope" to EnvelopeFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val gold = TrisplitPresenterFactory.newInstance(noAwards, "room1", HonorLogger())
        gold.updateAwardList(mutableListOf(com.edu.classroom.entity.Award(AwardCurrency.AwardCurrencyGold.value, 30)))
        val viewModel = BatterAndOtherEnvelopeViewModelFactory.newInstance(RoomEnvelopeManager("room1", fsm, EnvelopeApiClient()),
            gold, EnvelopeStoreImpl(), rooms, appLog, "room1")
        val results = mutableListOf<String>()
        // The screen as the envelope fragment drives it: the shown envelope enables the countdown, which starts with the
        // taps once the envelope's show animation ends.
        viewModel.setEnvelopeListener(object : EnvelopeBatterView {
            override fun showEnvelope() { viewModel.enableTick() }
            override fun updateResult(receiveSuccess: Boolean, receiveAmount: Long, batterCount: Int, avatar: String) {
                results.add("$receiveSuccess $receiveAmount $batterCount")
            }
            override fun onEnd() {}
            override fun onPlayClickSound() {}
            override fun closeEnvelope(forceCommit: Boolean, isPost: Boolean) {}
            override fun exitRoom() {}
            override fun showToast(toast: String) {}
            override fun onEndTick(time: String) {}
            override fun onShowHonor(honor_url: String) {}
            override fun onMultiClick(count: Int) {}
            override fun addBarrage(barrageList: List<AbsBarrage>) = true
        })
        val screen = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        screen.registry.currentState = Lifecycle.State.RESUMED
        viewModel.observeEnvelope(screen)

        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "fsm"
            payloadBytes = Fsm.Builder().seq_id(1L).envelope(FsmField.Builder().seq_id(1L)
                    .status(FsmField.FieldStatus.EnvelopeOn)
                    .data(EnvelopeFsmData.Builder().envelop_id("e2").envelope_type(EnvelopeType.EnvelopeBatter)
                            .build().encode().toByteString())
                    .build()).build().encode()
        })
        waitFor { viewModel.isTickEnabled() }
        viewModel.startCountdown()
        repeat(3) { viewModel.onEnvelopeClick() }
        waitFor { results.isNotEmpty() }
        assertEquals(listOf("true 20 3"), results)
        val sent = BackendServer.requests("classroom/envelope/v1/receive").single().fields
        assertEquals("e2", sent["envelope_id"])
        assertEquals("3", sent["type"])
        assertEquals(50, gold.awardList.single().number)
    }
}
