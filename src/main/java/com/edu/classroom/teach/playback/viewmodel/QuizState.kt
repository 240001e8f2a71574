package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.api.model.QuizShowType

/**
 * What the playback shows of the quiz in force: nothing, the quiz to answer or its answer, with the quiz,
 * the question on the current page and the room.
 */
data class QuizState(
    val mode: QuizShowType,
    val quizInfo: QuizInfo?,
    val question: QuizQuestionInfo?,
    val roomId: String
)
