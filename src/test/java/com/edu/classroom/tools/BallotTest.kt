/*
 * Runs the live room's ballot flow against a backend server that replies from JSON files written
 * into a temporary folder. Each test builds the live room's graph, records every state the ballot
 * manager reports in arrival order, then dispatches an fsm message that begins ballot b1 and pumps
 * the main looper until the states arrive. The first test goes on to submit a choice, sees the end
 * state carry the submit reply's statistic, and then receives a later statistic from the channel.
 * The second test deletes the vote-record reply and still expects the options to show.
 */
package com.edu.classroom.tools

import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.core.Scene
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.waitFor
import com.edu.classroom.tools.ballot.BallotApi2
import com.edu.classroom.tools.ballot.BallotFsmState
import com.edu.classroom.tools.ballot.BallotStateListener
import com.edu.classroom.tools.ballot.EndState
import com.edu.classroom.tools.ballot.StartState
import com.edu.stubserver.BackendServer
import edu.drariza.ballot.BallotFsmData
import edu.drariza.ballot.BallotStatistic
import edu.drariza.common.ClientType
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Ballot: when the teacher opens a ballot, the room's state message reaches the ballot manager, which asks
 * the server whether the student already voted and, as not, shows the options; the student's choice is posted and
 * the ballot ends with the class's statistic.
 */
@RunWith(RobolectricTestRunner::class)
class BallotTest {
    /**
     * The rule makes a new folder for each test, so the file that one test deletes is back for the
     * next.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var data: File

    @Before
    fun setUp() {
        // Each reply file sits under the request path that the assertions below query, followed by
        // .json.
        data = folder.newFolder("backend")
        File(data, "classroom/tools/ballot/v1").mkdirs()
        // has_submitted false is the reply under which the manager shows the options, which makes
        // StartState the first state.
        File(data, "classroom/tools/ballot/v1/user_ballot_detail.json")
                .writeText("""{"err_no": 0, "err_tips": "", "has_submitted": false}""")
        // The end state's ballotStatistic is checked against this option_cnt_list, [1, 2].
        File(data, "classroom/tools/ballot/v1/submit_ballot.json").writeText(
                """{"err_no": 0, "err_tips": "", "ballot_statistic": {"submit_cnt": 3, "option_cnt_list": [1, 2]}}""")
        // The reply files are written before the server starts on the folder.
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    /**
     * setUp starts a server for each test, so each test stops it here.
     */
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun openedBallotShowsOptionsAndTheChoiceEndsIt() {
        val room = liveRoom()
        val dispatcher = room.messageCenter
        val manager = room.ballotManager
        // The listener is added before the ballot opens, so the start state cannot be missed.
        val states = statesOf(manager)

        openBallot(dispatcher)
        awaitStates(states, 1)
        // The option_cnt of 2 that openBallot sends comes back in the start state.
        assertEquals(StartState("b1", 2), states[0])
        assertEquals("b1", BackendServer.requests("classroom/tools/ballot/v1/user_ballot_detail").single().fields["ballot_id"])

        // The posted select_options field holds the chosen list as "[1]", as the assertion below
        // checks.
        manager.submitBallot("b1", listOf(1), null, null)
        awaitStates(states, 2)
        val end = states[1] as EndState
        assertEquals(1, end.select_options)
        assertEquals(listOf(1, 2), end.ballotStatistic!!.option_cnt_list)
        assertEquals("[1]", BackendServer.requests("classroom/tools/ballot/v1/submit_ballot").single().fields["select_options"])

        // the class's later statistic comes over the channel
        val statistics = mutableListOf<BallotStatistic>()
        // This subscribes after the ballot has ended, so single() proves that only the channel's
        // [2, 2] arrives here and the submit reply's [1, 2] does not.
        manager.observeStatistics().subscribe { statistics.add(it) }
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "ballot_statistic"
            payloadBytes = BallotStatistic.Builder().submit_cnt(4).option_cnt_list(listOf(2, 2)).build().encode()
        })
        waitFor { statistics.isNotEmpty() }
        assertEquals(listOf(2, 2), statistics.single().option_cnt_list)
    }

    @Test
    fun openedBallotShowsOptionsWhenTheRecordFetchFails() {
        // With no reply file, the record fetch fails, and the whole list still holds only the
        // start state.
        File(data, "classroom/tools/ballot/v1/user_ballot_detail.json").delete()
        val room = liveRoom()
        val states = statesOf(room.ballotManager)

        openBallot(room.messageCenter)
        awaitStates(states, 1)
        assertEquals(listOf(StartState("b1", 2)), states)
    }

    // the live room's ballot manager and message channel, as the live room's graph joins them
    private fun liveRoom() = ClassroomComponentImpl.builder().setBaseModule(AppComponent.Component).setAppId("room1")
        .setAppKey("live").setClientType(ClientType.ClientTypeStudentNormal).setScene(Scene.Live).setToken("token").build()

    /**
     * The returned list keeps growing as callbacks arrive, which is why awaitStates polls its
     * size.
     */
    private fun statesOf(manager: BallotApi2): List<BallotFsmState> {
        val states = mutableListOf<BallotFsmState>()
        manager.addStateListener(object : BallotStateListener {
            override fun onStart(state: BallotFsmState) { states.add(state) }
            override fun onEnd(state: BallotFsmState) { states.add(state) }
            override fun onClose(state: BallotFsmState) { states.add(state) }
            override fun onReset(state: BallotFsmState) { states.add(state) }
        })
        return states
    }

    // the teacher opens ballot b1 with two options
    private fun openBallot(dispatcher: MessageDispatcher) {
        // The ballot field's BallotBegin status, carrying b1 and two options, is what opens the
        // ballot.
        val ballot = BallotFsmData.Builder().ballot_id("b1").option_cnt(2).build()
        val fsm = Fsm.Builder().seq_id(1L)
                .ballot(FsmField.Builder().status(FsmField.FieldStatus.BallotBegin).data(ballot.encodeByteString()).seq_id(1L).build())
                .build()
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "fsm"
            payloadBytes = fsm.encode()
        })
    }

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms so callbacks posted to it run. On a
     * timeout it returns quietly and the next assertion fails.
     */
    private fun awaitStates(states: List<BallotFsmState>, count: Int) {
        val end = System.currentTimeMillis() + 10000
        while (states.size < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
