/*
 * Builds the brief quiz descriptor used by courseware from the quiz and question models, and
 * substitutes defaults when the quiz is absent.
 */
package com.edu.classroom.quiz.api

import com.edu.classroom.courseware.api.provider.keynote.BriefQuizInfo
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo

/**
 * 将 QuizInfo 与 QuizQuestionInfo 转换为课件使用的 BriefQuizInfo
 */
object QuizKeynoteConverter {
    fun toKeynoteQuestionInfo(quizInfo: QuizInfo?, questionInfo: QuizQuestionInfo): BriefQuizInfo {
        // With a null quizInfo the id is empty, the type is "static" and the page count is 0. For
        // example, a quiz with 5 questions gives questionTotalPageCnt 5. The question index always
        // comes from questionInfo.interactiveCount.
        return BriefQuizInfo(
            quizId = quizInfo?.quizId ?: "",
            quizType = quizInfo?.modeName ?: "static",
            questionId = questionInfo.questionId ?: "",
            questionIndex = questionInfo.interactiveCount,
            questionTotalPageCnt = quizInfo?.questionList?.size ?: 0
        )
    }
}
