/*
 * Copies the quiz fields into a log bundle under snake_case keys; a null quiz leaves the bundle
 * unchanged.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.os.Bundle

fun putQuizInfo(bundle: Bundle, quizInfo: BriefQuizInfo?) {
    quizInfo?.let {
        bundle.putString("quiz_id", it.quizId)
        bundle.putString("quiz_type", it.quizType)
        bundle.putString("question_id", it.questionId)
        bundle.putInt("question_index", it.questionIndex)
        bundle.putInt("question_total_page_cnt", it.questionTotalPageCnt)
    }
}
