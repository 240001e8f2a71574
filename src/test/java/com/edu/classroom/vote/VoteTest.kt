/*
 * Runs one vote from begin to result. A stub backend answers the user's vote record (not
 * submitted, no options chosen) and the submission (option 3 chosen). A vote session from
 * VoteSessionFactory is wired to the dispatcher and to an FsmManager that decodes the "vote"
 * field, and VoteViewModel's status values are collected in order. The test dispatches a VoteBegin
 * state, then submits through the view model and checks each shown state and the posted vote id.
 */
package com.edu.classroom.vote

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.teachingFsm
import com.edu.classroom.vote.manager.VoteSessionFactory
import com.edu.classroom.vote.provider.VoteFsmFieldDecoder
import com.edu.classroom.vote.store.VoteRepositoryImpl
import com.edu.classroom.vote.ui.viewmodel.VoteViewModel
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import edu.drariza.common.FsmField
import edu.drariza.common.InteractiveScene
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.vote.VoteData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Vote: the teacher's vote begins in the room's state message; the live vote manager reads the student's
 * record from the server and the vote view model shows the vote open; the student's choice is submitted and the
 * view model shows the result with the right option beside it.
 */
@RunWith(RobolectricTestRunner::class)
class VoteTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "classroom/tools/vote/v1").mkdirs()
        // The record has has_submitted false and empty select_options, matching the open vote
        // state the test expects after the begin.
        File(data, "classroom/tools/vote/v1/user_vote_record.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "has_submitted": false, "user_vote_record": {"vote_id": "v1", "select_options": []}}""")
        // The submit reply's select_options [3] matches the choice submitted below.
        File(data, "classroom/tools/vote/v1/submit_vote.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "user_vote_record": {"vote_id": "v1", "select_options": [3]}}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun beganVoteIsShownAndTheSubmittedChoiceShowsTheResult() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("vote" to VoteFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val manager: VoteController = VoteSessionFactory.newSession("room1", VoteRepositoryImpl(), dispatcher, fsm)
        val viewModel = VoteViewModel(manager)
        val shown = mutableListOf<VoteState>()
        // The observer is added before enterRoom, so every status value is recorded;
        // observeForever needs no lifecycle owner.
        viewModel.status.observeForever { shown.add(it) }
        manager.enterRoom(object : RoomBaseInfo {
            override val roomInfo: RoomInfo = RoomInfo.Builder().room_id("room1").build()
            override val userInfo: RoomUserBaseInfo? = null
        }).blockingAwait()

        // Four options, with option 2 right; the right options list reaches both the start and the
        // end state.
        val vote = VoteData.Builder().vote_id("v1").option_cnt(4).right_options(listOf(2)).build()
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).vote(fsmField(FsmField.FieldStatus.VoteBegin, 1L, vote.encodeByteString()))))
        waitFor { shown.isNotEmpty() }
        // single() checks that exactly one state was shown after the begin message.
        assertEquals(StartVoteState("room1", "v1", listOf(2)), shown.single())

        // Option 3 is chosen, which is not the right option 2; the end state keeps both lists.
        viewModel.submitVote("room1", "v1", listOf(3), InteractiveScene.InteractiveSceneLive, null, null)
        waitFor { shown.size > 1 }
        assertEquals(EndVoteState("room1", "v1", listOf(2), listOf(3), true), shown.last())
        // Exactly one submit_vote request must have been posted, and it must carry vote_id v1.
        assertEquals("v1", BackendServer.requests("classroom/tools/vote/v1/submit_vote").single().fields["vote_id"])
    }
}
