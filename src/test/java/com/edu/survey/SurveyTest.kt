package com.edu.survey

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import com.edu.survey.decoder.SurveyFsmFieldDecoder
import com.edu.survey.repo.SurveyRecordRepo
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.survey.SurveyData
import edu.drariza.survey.SurveyType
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
 * Class survey: when the teacher opens a survey that the student has not answered, the survey manager
 * shows it; the student's answer is submitted to the server and the survey is hidden.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        // Each file is one backend path's answer. The full-record query returns an empty record,
        // so no survey counts as answered when the repo loads, and the submit answers with
        // success.
        val data = folder.newFolder("backend")
        File(data, "classroom/courseware/survey/v1").mkdirs()
        File(data, "classroom/courseware/survey/v1/survey_full_record.json")
            .writeText("""{"err_no": "SUCCESS", "err_tips": "", "full_record": {}}""")
        File(data, "classroom/courseware/survey/v1/submit_survey.json").writeText("""{"err_no": "SUCCESS", "err_tips": ""}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun openedSurveyIsShownThenAnsweredAndHidden() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("survey" to SurveyFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val repo = SurveyRecordRepo()
        val surveys = DefaultSurveyManager("room1", repo, fsm)
        waitFor { repo.isSurveyAvailable("room1") }

        val survey = SurveyData.Builder().survey_id("s1").survey_type(SurveyType.SurveyType_Likes).build()
        // A SurveyOn field with sequence 1 carries the encoded survey, and the dispatcher's "fsm"
        // decoder and the survey field decoder turn it into the manager's shown state.
        dispatcher.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1L).survey(fsmField(FsmField.FieldStatus.SurveyOn, 1L, survey.encodeByteString()))))
        waitFor { surveys.surveyState.value?.first == true }
        assertEquals("s1", surveys.surveyState.value!!.second!!.survey_id)

        // Both callbacks are empty because the outcome is checked through the state, the recorded
        // request and the repo.
        surveys.submitSurvey("room1", "s1", SurveyType.SurveyType_Likes, 5).subscribe({}, {})
        waitFor { surveys.surveyState.value?.first == false }
        assertEquals(false, surveys.surveyState.value!!.first)
        val sent = BackendServer.requests("classroom/courseware/survey/v1/submit_survey").single().fields
        assertEquals("s1", sent["survey_id"])
        assertEquals("5", sent["survey_option"])
        assertEquals(true, repo.getSurveyRecord("s1", SurveyType.SurveyType_Likes, "room1")!!.surveyed)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun answeredSurveyStaysAnsweredWhenTheNextOneOpens() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("survey" to SurveyFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val repo = SurveyRecordRepo()
        val surveys = DefaultSurveyManager("room1", repo, fsm)
        waitFor { repo.isSurveyAvailable("room1") }
        // Sends a SurveyOn message for the given id, using seq as both the FSM's seq_id and the
        // field's, so s2 goes out with a higher sequence than s1.
        val open = { id: String, seq: Long ->
            val survey = SurveyData.Builder().survey_id(id).survey_type(SurveyType.SurveyType_Likes).build()
            dispatcher.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(seq).survey(fsmField(FsmField.FieldStatus.SurveyOn, seq, survey.encodeByteString()))))
        }
        open("s1", 1L)
        waitFor { surveys.surveyState.value?.first == true }
        surveys.submitSurvey("room1", "s1", SurveyType.SurveyType_Likes, 5).subscribe({}, {})
        waitFor { surveys.surveyState.value?.first == false }

        open("s2", 2L)
        waitFor { surveys.surveyState.value?.first == true }
        assertEquals("s2", surveys.surveyState.value!!.second!!.survey_id)
        // s1's answered record in the repo survives the newer survey being shown.
        assertEquals(true, repo.getSurveyRecord("s1", SurveyType.SurveyType_Likes, "room1")!!.surveyed)
    }
}
