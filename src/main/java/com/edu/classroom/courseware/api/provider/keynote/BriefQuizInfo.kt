/*
 * Quiz identity and page position, copied into render logs by putQuizInfo.
 */
package com.edu.classroom.courseware.api.provider.keynote

data class BriefQuizInfo(
    val quizId: String,
    val quizType: String,
    val questionId: String,
    val questionIndex: Int,
    val questionTotalPageCnt: Int
)
