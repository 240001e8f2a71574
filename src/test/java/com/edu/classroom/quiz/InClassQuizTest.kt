package com.edu.classroom.quiz

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.quiz.decoder.QuizFsmFieldDecoder
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.repo.LiveQuizRepository
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModel
import com.edu.classroom.teachingFsm
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import com.google.gson.JsonParser
import edu.drariza.common.FsmField
import edu.drariza.quiz.QuizData
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuestionAnswer
import edu.drariza.quiz.UserQuizAnswer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * In-class quiz (job 57): the live quiz manager loads the room's quizzes; when the room's state opens a quiz, the
 * quiz screen's view model shows it begun, with its question read from the quiz; the student's picked option is
 * judged and the answer the screen builds from it is submitted, and the server's record reaches the quiz.
 */
@RunWith(RobolectricTestRunner::class)
class InClassQuizTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val stimulate = SilentStimulateEntitySubscriber()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "classroom/courseware/quiz/v1").mkdirs()
        val question = """{"question_id": "7", "question_type": "QuestionTypeSingle", "content": "1+1? <answer id=\"k1\"></answer>",""" +
            """ "options": "{\"k1\":{\"A\":\"1\",\"B\":\"2\"}}", "answers": "{\"k1\":{\"answer_result\":[\"B\"]}}"}"""
        File(data, "classroom/courseware/quiz/v1/user_full_quiz_record.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "quiz_list": [{"quiz_id": "q1", "question_list": [{"question": $question}]}]}""")
        File(data, "classroom/courseware/quiz/v1/submit_quiz.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "user_quiz_record": {"right_cnt": 1}}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun openedQuizIsShownAndTheAnswerIsSubmitted() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("quiz" to QuizFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val repo = LiveQuizRepository(ClassroomConfig2.get().networkExecutor)
        val manager = QuizServiceFactory.create({ "room1" }, { stimulate }, { fsm }, { repo }, { null }, { null }, { null }).get()
        val viewModel = QuizStaticViewModel(manager)
        waitFor { manager.quizList.isNotEmpty() }

        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).quiz(fsmField(FsmField.FieldStatus.QuizOn, 1L,
            QuizData.Builder().quiz_id("q1").build().encodeByteString()))))
        waitFor { viewModel.quizStatus.value == QuizStatus.QuizBegin }
        val quiz = viewModel.quizData.value!!
        assertEquals("q1", viewModel.quizId.value)
        val question = quiz.questionList.single()
        assertEquals(mapOf("A" to "1", "B" to "2"), question.optionTexts)

        question.selectOption("B")
        assertTrue(question.answerRecord.isRight)
        val record = question.answerRecord
        val answer = UserQuizAnswer.Builder().quiz_id("q1").user_question_answer_map(mapOf(record.questionId to
            UserQuestionAnswer.Builder().question_id(record.questionId).user_answers(record.userAnswers).build())).build()
        val responses = mutableListOf<SubmitQuizResponse>()
        viewModel.submitAnswer(answer, false, 1200).subscribe({ responses.add(it) }, {})
        waitFor { responses.isNotEmpty() }

        val sent = BackendServer.requests("classroom/courseware/quiz/v1/submit_quiz").single()
        assertEquals("q1", sent.fields["quiz_id"])
        val sentAnswer = JsonParser.parseString(sent.fields["user_quiz_answer"]).asJsonObject
            .getAsJsonObject("user_question_answer_map").getAsJsonObject("7")["user_answers"].asString
        assertEquals(listOf("B"), JsonParser.parseString(sentAnswer).asJsonObject.getAsJsonObject("k1")
            .getAsJsonArray("answer_result").map { it.asString })
        assertEquals(1, quiz.userQuizRecord.right_cnt)
    }
}
