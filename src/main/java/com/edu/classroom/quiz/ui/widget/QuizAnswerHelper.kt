/*
 * Builds JSON from a quiz's stored answers, picking the format from question source, judge rule
 * and question mode. It also adds helpers for a full-score check, a per-index time id and the
 * first data url. Each builder catches any error, logs it and returns what it had built so far.
 */
package com.edu.classroom.quiz.ui.widget

import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.JudgeRule
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.QuestionSource
import edu.drariza.quiz.UserQuizRecord
import org.json.JSONArray
import org.json.JSONObject

fun QuizInfo.getAnswers(): JSONObject? {
    // Self-judged questions that were not imported only report interactive answers
    if (questionSource != QuestionSource.ImportQuestion && judgeRule == JudgeRule.JudgeRuleSelf) {
        return when (questionMode) {
            QuestionMode.Interactive -> getSelfJudgeAnswers()
            else -> null
        }
    }
    return when (questionMode) {
        QuestionMode.Interactive -> getInteractiveAnswers()
        QuestionMode.Cocos -> getCocosAnswers()
        else -> null
    }
}

private fun QuizInfo.getSelfJudgeAnswers(): JSONObject {
    val answers = JSONObject()
    val arr = JSONArray()
    try {
        questionList?.forEach {
            val ans = JSONObject()
            ans.put("page_index", it.interactiveCount)
            ans.put("user_answer", JSONObject().apply {
                // If userAnswers is absent or not a JSON object, the constructor throws and the
                // catch ends the loop, so the array keeps only earlier questions.
                put("results", JSONObject(it.answerRecord?.userAnswers ?: ""))
            })
            ans.put("type", it.questionType.value.toString())
            arr.put(ans)
        }
    } catch (e: Throwable) {
        CoursewareLogger.e("QuizInfo.getAnswersForLegoV2 error", e)
    }
    answers.put("answers", arr)
    return answers
}

private fun QuizInfo.getInteractiveAnswers(): JSONObject {
    val answers = JSONObject()
    val user_record = userQuizRecord
    try {
        answers.put("status", user_record.import_quiz_extra)
        answers.put("page_index", questionList.firstOrNull()?.interactiveCount ?: 0)

        val arr = JSONArray()
        questionList?.forEach {
            val ans = user_record.user_question_record_map[it.questionId]
            if (ans == null)
                // return@forEach moves to the next question, so questions with no entry in
                // user_question_record_map are left out of user_answer.
                return@forEach
            val info = JSONObject()
            info.put("answer_state", ans.answer_state.value)
            info.put("step", it.pageCount)
            info.put("answer_detail", ans.user_answers)
            arr.put(info)
        }
        answers.put("user_answer", arr)
    } catch (e: Throwable) {
        CoursewareLogger.e("QuizInfo.getAnswersForCocos error", e)
    }
    return answers
}

private fun QuizInfo.getCocosAnswers(): JSONObject {
    val answers = JSONObject()
    val user_record = userQuizRecord
    try {
        answers.put("status", user_record.import_quiz_extra)
        answers.put("page_index", questionList.firstOrNull()?.cocosCount ?: 0)

        val arr = JSONArray()
        questionList?.forEach {
            val ans = user_record.user_question_record_map[it.questionId]
            if (ans == null)
                return@forEach
            val info = JSONObject()
            info.put("answer_state", ans.answer_state.value)
            // Unlike the interactive form, a Cocos entry uses totalCount as its step and carries
            // no answer_detail.
            info.put("step", it.totalCount)
            arr.put(info)
        }
        answers.put("user_answer", arr)
    } catch (e: Throwable) {
        CoursewareLogger.e("QuizInfo.getAnswersForCocos error", e)
    }
    return answers
}

fun UserQuizRecord.isAllRight(): Boolean {
    // True when the right count equals the number of recorded questions, such as 3 and 3; an empty
    // map with right_cnt 0 is also true.
    return (right_cnt == user_question_record_map.size)
}

/**
 * quizId "abc" with index 2 gives "abc_2".
 */
fun QuizInfo.getTimeId(index: Int): String =
    "${quizId}_$index"

fun QuizInfo.getDataUrl(): String? {
    return when (questionMode) {
        // Only the first url is used; other modes, or a missing info or list, give null.
        QuestionMode.Interactive -> interactiveInfo?.interactive_data_urls?.firstOrNull()
        QuestionMode.Cocos -> cocosInfo?.cocos_urls?.firstOrNull()
        else -> null
    }
}
