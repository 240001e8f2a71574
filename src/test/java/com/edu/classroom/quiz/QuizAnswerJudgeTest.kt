/*
 * Each test builds its own question, calls parseUserAnswer first to set up answerRecord, and then
 * reads the record's flags or selected options.
 */
package com.edu.classroom.quiz

import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.UserQuestionRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Answering an in-class quiz: a fresh question is judged as options are picked, and a saved record
 * restores the picked options and the verdict.
 */
@RunWith(RobolectricTestRunner::class)
class QuizAnswerJudgeTest {
    private fun question() = QuizQuestionInfo().apply {
        questionId = "7"
        imageUrls = mutableListOf("q1")
        expectedAnswers = setOf("B")
        // The JSON map is keyed by the expected option "B". It holds an entry for the one image
        // "q1" in imageUrls, with an empty answer_result list.
        questionJsonMap = mutableMapOf("B" to """{"q1":{"answer_result":[]}}""")
    }

    @Test
    fun pickedOptionIsJudgedAgainstTheExpectedAnswer() {
        val info = question()
        // A null record means nothing has been answered yet, so the record starts not done.
        info.parseUserAnswer(null)
        assertFalse(info.answerRecord.isDone)

        info.selectOption("A")
        assertFalse(info.answerRecord.isRight)
        // A is unselected before B is picked, so B is the only picked option when it is checked
        // against the expected set {"B"}.
        info.unselectOption("A")
        info.selectOption("B")
        assertTrue(info.answerRecord.isRight)
    }

    @Test
    fun savedRecordRestoresOptionsAndVerdict() {
        val info = question()
        info.parseUserAnswer(
            UserQuestionRecord.Builder()
                .question_id("7")
                .user_answers("""{"q1":{"answer_result":["C","A"]}}""")
                .answer_state(AnswerState.AnswerStateRight)
                .build()
        )
        // The saved answer_result lists C before A, yet selectedOptions comes back as A, C.
        assertEquals(listOf("A", "C"), info.answerRecord.selectedOptions.toList())
        // The verdict comes from the saved AnswerStateRight, even though the restored options A
        // and C differ from the expected B.
        assertTrue(info.answerRecord.isRight)
        assertTrue(info.answerRecord.isDone)
    }
}
