/*
 * Fills a question's answerRecord from the user's stored record for it. With no record, the
 * question gets a fresh record that is neither done nor right, and its first content JSON is
 * rewritten with an empty answer list for this question's key. With a record, the stored answer
 * JSON is parsed into a sorted set of selected options and the question is marked done. Both paths
 * look up the JSON by the key from getImageUrl(0, "0").
 */
package com.edu.classroom.quiz

import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.provider.entity.QuizAnswer
import com.edu.classroom.quiz.api.model.QuestionRecord
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.UserQuestionRecord

/**
 * 解析本地的题目答题结果
 * @receiver 待填充答题记录的题目
 * @param userQuestionRecord 为null时重置答题信息
 */
fun QuizQuestionInfo.parseUserAnswer(userQuestionRecord: UserQuestionRecord?) {
    val answerGson: Gson = GsonProvider.gson

    if (userQuestionRecord == null) {
        // 本地没有该题的答题记录，重置信息
        answerRecord = QuestionRecord().apply {
            this.questionKey = this@parseUserAnswer.getImageUrl(0, "0")
            questionId = this@parseUserAnswer.questionId
            this.selectedOptions = sortedSetOf<String>()
            this.setDone(false)
            this.isRight = false
        }

        answerRecord.let {
            try { // init clear json
                // first() throws on an empty map, and Gson yields null for empty JSON. Either
                // failure lands in the catch, which leaves contentInfoMap and userAnswers unset on
                // the reset record.
                val jsonMap = questionJsonMap.values?.first() ?: ""
                val answerMap = answerGson.fromJson<HashMap<String?, QuizAnswer?>>(
                        jsonMap, object : TypeToken<HashMap<String?, QuizAnswer?>?>() {}.type
                )
                answerMap[it.questionKey]?.answerResult = arrayListOf()
                it.contentInfoMap = answerMap
                it.userAnswers = answerGson.toJson(answerMap)
            } catch (e: Exception) {
                // 解析失败时保持重置后的状态
            }
        }
        return
    }

    answerRecord = QuestionRecord().apply {
        userAnswers = userQuestionRecord.user_answers
        isRight = userQuestionRecord.answer_state == AnswerState.AnswerStateRight
        questionKey = this@parseUserAnswer.getImageUrl(0, "0")
        questionId = this@parseUserAnswer.questionId
    }

    val optionsSet = sortedSetOf<String>()
    try {
        val answerMap = answerGson.fromJson<HashMap<String?, QuizAnswer?>>(
                with(answerRecord) {
                    userAnswers ?: ""
                },
                object :TypeToken<HashMap<String?, QuizAnswer?>?>() {}.type
        )
        // Null entries are dropped and the sorted set removes duplicates, so answerResult ["B",
        // "A", "B"] gives selected options {"A", "B"}.
        answerMap?.get(answerRecord.questionKey)?.answerResult?.forEach { answer ->
            answer?.let { optionsSet.add(it) }
        }
    } catch (e: Exception) {
        // 解析失败时不记录已选选项
    }

    answerRecord.selectedOptions = optionsSet
    // Done is set even when parsing failed, so a record with unreadable answers counts as done
    // with no selected options.
    answerRecord.setDone(true)
}
