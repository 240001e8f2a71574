/*
 * Turns answer data reported by interactive courseware pages into the quiz module's QuestionRecord
 * lists and single-option answer maps. The two public entry points, toAnswerList and toAnswerMap,
 * pick a private converter from the LegoQuizMode. For lists, the choice also depends on whether
 * the question is imported and on the quiz's judge rule. Each converter finds the matching
 * QuizQuestionInfo in quizInfo.questionList by comparing page counters such as interactiveCount,
 * pageCount, totalCount and cocosCount. The selection helpers at the end map true/false answers so
 * that "T" becomes "1" and any other key becomes "0".
 */
package com.edu.classroom.quiz.ui.widget.answer

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.edu.classroom.courseware.api.provider.entity.QuizAnswer
import com.edu.classroom.courseware.api.provider.entity.UserQuestion
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.quiz.api.model.QuestionRecord
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo

import edu.drariza.page.QuizScene
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.InteractiveQuestionType
import edu.drariza.quiz.JudgeRule
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.QuestionSource
import edu.drariza.quiz.QuestionType
import edu.drariza.quiz.UserOptionAnswer

/**
 * Self-judged quizzes whose questions are not imported go to the V1/V2 converters, which build
 * records and, for V1, grade them. Imported questions or other judge rules go to the Cocos or V2
 * scene converters, which copy the reported answer state instead. A null mode returns null, not an
 * empty list.
 */
fun LegoAnswerResult.toAnswerList(quizInfo: QuizInfo, mode: LegoQuizMode?): List<QuestionRecord>? {
    var answerList: List<QuestionRecord>? = null
    if (questionSource != QuestionSource.ImportQuestion.value && quizInfo.judgeRule == JudgeRule.JudgeRuleSelf) {
        mode?.run {
            when (this) {
                LegoQuizMode.LEGO_V1 -> {
                    answerList = toAnswerListLegoV1(this@toAnswerList, quizInfo)
                }
                LegoQuizMode.LEGO_V2 -> {
                    answerList = toAnswerListLegoV2(this@toAnswerList, quizInfo)
                }
                // No self-judged converter exists for COCOS or UNKNOWN, so the result stays null.
                LegoQuizMode.COCOS, LegoQuizMode.UNKNOWN -> {

                }
            }
        }
    } else {
        mode?.run {
            when (this) {
                LegoQuizMode.COCOS -> {
                    answerList = toAnswerListCocos(this@toAnswerList, quizInfo)
                }
                LegoQuizMode.LEGO_V2 -> {
                    answerList = toAnswerListLegoV2Scene(this@toAnswerList, quizInfo)
                }
                // LEGO_V1 and UNKNOWN have no converter on this path, so null is returned.
                LegoQuizMode.LEGO_V1, LegoQuizMode.UNKNOWN -> {

                }
            }
        }
    }
    return answerList
}

/**
 * Returns the matched question id paired with a one-entry map keyed by option key. The result is
 * null for LEGO_V1, UNKNOWN, a null mode, or when no question with an id matches the page.
 */
fun LegoOptionAnswerResult.toAnswerMap(
    quizInfo: QuizInfo,
    mode: LegoQuizMode?
): Pair<String, Map<String, UserOptionAnswer>>? {
    // The return inside run exits the whole function, so the final return null is reached only
    // when mode is null.
    mode?.run {
        return when (this) {
            LegoQuizMode.LEGO_V2 -> {
                toAnswerMapLegoV2(quizInfo)
            }
            LegoQuizMode.LEGO_V1, LegoQuizMode.UNKNOWN -> {
                null
            }
            LegoQuizMode.COCOS -> {
                toAnswerMapLegoCocos(quizInfo)
            }
        }
    }
    return null
}

/**
 * 构造用户选择记录
 */
private fun toAnswerListLegoV1(
    answerResult: LegoAnswerResult,
    quizInfo: QuizInfo
): List<QuestionRecord> {
    val answerList = arrayListOf<QuestionRecord>()
    answerResult.userQuestions?.forEach { uqes ->
        val selectKey = uqes.userAnswer?.result?.firstOrNull()
        // Only entries whose first result key is non-empty produce a record. The question is found
        // by matching interactiveCount to the entry's pageIndex, so a record can carry a null
        // questionId when nothing matches.
        if (!selectKey.isNullOrEmpty()) {
            val answer = QuestionRecord()
            val questionInfoJson = quizInfo.questionList.firstOrNull {
                it.interactiveCount == uqes.pageIndex
            }
            answer.questionId = questionInfoJson?.questionId
            // Line-connection questions are right when the user gave at least as many results as
            // expected and every result is in expectedAnswers. Example: expected [a-1, b-2] with
            // result [b-2, a-1] is right, while result [a-1] is wrong because it is shorter.
            if (questionInfoJson?.questionMode == QuestionMode.Interactive && questionInfoJson.interactiveQuestionType == InteractiveQuestionType.InteractiveQuestionTypeLine) {
                val result = uqes.userAnswer?.result
                val expectedResult = questionInfoJson.expectedAnswers
                val isRight = (!result.isNullOrEmpty() && !expectedResult.isNullOrEmpty()
                        && result.size >= expectedResult.size
                        && expectedResult.containsAll(result))
                answer.isRight = isRight
                // The stored JSON map has a single entry keyed by the first image URL, or "0" when
                // there is none; the option key is read from contentInfoMap under that same key.
                answer.userAnswers = GsonProvider.gson.toJson(HashMap<String, QuizAnswer>().apply {
                    put(
                        questionInfoJson.imageUrls?.firstOrNull() ?: "0",
                        QuizAnswer().apply {
                            this.answerResult = result
                            answerType = QuestionType.QuestionTypeConnection.value.toString()
                            val imageUrl = questionInfoJson.imageUrls?.firstOrNull() ?: "0"
                            optionKey = questionInfoJson.contentInfoMap?.get(imageUrl)?.optionKey
                        })
                })
                Logger.d(
                    "InteractiveUserAnswer",
                    "userAnswers:" + answer.userAnswers
                )
            } else {
                // Other question types store the text of the chosen option and grade only the
                // first selected key through matchesAnswers. A missing question counts as wrong,
                // and its display text is null because the option map is null.
                val selectValue =
                    uqes.getSelectOption(questionInfoJson?.questionJsonMap)
                answer.userAnswers = selectValue
                // This shadows the outer selectKey with the mapped form, so a true/false answer
                // "t" is graded as "1".
                val selectKey = uqes.getSelectKey()
                if (null != selectKey) {
                    Logger.d(
                        "InteractiveUserAnswer", "toAnswerList rightOptionKeySet:${questionInfoJson?.expectedAnswers}, selectKey:$selectKey"
                    )
                    answer.isRight = questionInfoJson?.matchesAnswers(setOf(selectKey)) ?: false
                } else {
                    answer.isRight = false
                }
            }


            answerList.add(answer)
        }
    }
    return answerList
}

/**
 * 构造用户选择记录
 */
private fun toAnswerListLegoV2(
    answerResult: LegoAnswerResult,
    quizInfo: QuizInfo
): List<QuestionRecord> {
    val answerList = arrayListOf<QuestionRecord>()
    // Only entries with at least one result value become records, stored as raw JSON of results
    // with isRight left unset. A failure in one entry is logged and skipped without stopping the
    // others.
    answerResult.userQuestions?.forEach { uqes ->
        if (uqes.hasAnswer()) {
            try {
                val answer = QuestionRecord()
                val questionInfoJson = quizInfo.questionList.firstOrNull {
                    it.interactiveCount == uqes.pageIndex
                }
                answer.questionId = questionInfoJson?.questionId
                answer.userAnswers = GsonProvider.gson.toJson(uqes.userAnswer?.results ?: emptyMap<String, QuizAnswer>())
                answerList.add(answer)
            } catch (t: Throwable) {
                CoursewareLogger.e("InteractUserAnswer 2 AnswerList fail", t)
            }
        }
    }
    return answerList
}

/**
 * 构造用户选择记录
 */
private fun toAnswerListLegoV2Scene(
    answerResult: LegoAnswerResult,
    quizInfo: QuizInfo
): List<QuestionRecord> {
    val answerList = arrayListOf<QuestionRecord>()
    try {
        // pageIndex starts from the result's page and carries over between entries. Once an entry
        // has an answerPageIndex other than -1, later entries with -1 keep that updated page
        // rather than the original one.
        var pageIndex = answerResult.pageIndex
        answerResult.userAnswer?.forEach { uqes ->
            var questionInfoJson : QuizQuestionInfo ?
            if (quizInfo.quizScene != QuizScene.QuizSceneNbExperiment) {
                if (uqes.answerPageIndex != -1) {
                    pageIndex = uqes.answerPageIndex
                }
                questionInfoJson = quizInfo.questionList.firstOrNull {
                    (it.pageCount == uqes.step) && (it.interactiveCount == pageIndex)
                }
            } else {
                questionInfoJson = quizInfo.questionList.firstOrNull {
                    (it.interactiveCount == pageIndex)
                }
            }
            // Entries with no matched question or no questionId are dropped, and a null
            // answerState becomes the value of AnswerStateUnknown.
            questionInfoJson?.questionId?.let {
                val answer = QuestionRecord()
                answer.questionId = it
                answer.answerState = uqes.answerState ?: AnswerState.AnswerStateUnknown.value
                answer.answerDetail = uqes.answerDetail
                answer.answerImage = uqes.answerImage
                answerList.add(answer)
            }
        }
    } catch (t: Throwable) {
        CoursewareLogger.e("InteractUserAnswer 2 AnswerList fail", t)
    }
    return answerList
}

/**
 * 构造用户选择记录
 */
private fun toAnswerListCocos(
    answerResult: LegoAnswerResult,
    quizInfo: QuizInfo
): List<QuestionRecord> {
    val answerList = arrayListOf<QuestionRecord>()
    try {
        // A question matches when its totalCount equals the entry's step and its cocosCount equals
        // the result's pageIndex. Only the answer state is copied into the record.
        answerResult.userAnswer?.forEach { uqes ->
            val questionInfoJson = quizInfo.questionList.firstOrNull {
                (it.totalCount == uqes.step) && (it.cocosCount == answerResult.pageIndex)
            }
            questionInfoJson?.questionId?.let {
                val answer = QuestionRecord()
                answer.questionId = it
                answer.answerState = uqes.answerState ?: AnswerState.AnswerStateUnknown.value
                answerList.add(answer)
            }
        }
    } catch (t: Throwable) {
        CoursewareLogger.e("InteractUserAnswer 2 AnswerList fail", t)
    }
    return answerList
}

/**
 * A null optionKey becomes an empty-string key, and a null optionState becomes AnswerStateUnknown
 * before conversion with fromValue.
 */
fun LegoOptionAnswerResult.toAnswerMapLegoV2(quizInfo: QuizInfo): Pair<String, Map<String, UserOptionAnswer>>? {
    val questionInfoJson = quizInfo.questionList.firstOrNull {
        it.interactiveCount == pageIndex
    }
    questionInfoJson?.questionId?.let {
        val answer = UserOptionAnswer.Builder()
            .option_key(optionKey ?: "")
            .import_answer_state(
                AnswerState.fromValue(optionState ?: AnswerState.AnswerStateUnknown.value)
            )
            .build()
        val answerMap = mutableMapOf<String, UserOptionAnswer>()
        answerMap[optionKey ?: ""] = answer
        return Pair(it, answerMap)
    }

    return null
}

/**
 * Works like toAnswerMapLegoV2, but it matches step against totalCount and pageIndex against
 * cocosCount.
 */
fun LegoOptionAnswerResult.toAnswerMapLegoCocos(quizInfo: QuizInfo): Pair<String, Map<String, UserOptionAnswer>>? {
    val questionInfoJson = quizInfo.questionList.firstOrNull {
        (it.totalCount == step) && (it.cocosCount == pageIndex)
    }
    questionInfoJson?.questionId?.let {
        val answer = UserOptionAnswer.Builder()
            .option_key(optionKey ?: "")
            .import_answer_state(
                AnswerState.fromValue(optionState ?: AnswerState.AnswerStateUnknown.value)
            )
            .build()
        val answerMap = mutableMapOf<String, UserOptionAnswer>()
        answerMap[optionKey ?: ""] = answer
        return Pair(it, answerMap)
    }
    return null
}

/**
 * Returns false when userAnswer, results or its values are null, or when the results map is empty.
 */
fun UserQuestion.hasAnswer(): Boolean {
    return this.userAnswer?.results?.values?.isNotEmpty() ?: false
}

/**
 * Looks up the first selected key in optionMap. Returns null when the map is null, results are
 * null or empty, or the key is absent.
 */
fun UserQuestion.getSelectOption(optionMap: Map<String, String>?): String? {
    if (optionMap == null) {
        return null
    }
    val result = userAnswer?.result
    if (result.isNullOrEmpty()) {
        return null
    }
    val selectKey = result.firstOrNull() ?: return null
    val type = userAnswer?.type
    return if (type == QuestionType.QuestionTypeSingle.value.toString()) {
        optionMap[selectKey]
    } else if (type == QuestionType.QuestionTypeTrueOrFalse.value.toString()) {
        // True/false keys are looked up as "1" for "T" in any case and "0" for anything else, so
        // "F" and "x" both read option "0".
        optionMap[if (selectKey.equals("T", true)) "1" else "0"]
    } else {
        optionMap[selectKey]
    }
}

/**
 * Returns the first selected key, with true/false keys mapped the same way as in getSelectOption;
 * null for null or empty results.
 */
fun UserQuestion.getSelectKey(): String? {
    val result = userAnswer?.result
    if (result.isNullOrEmpty()) {
        return null
    }
    val selectKey = result.firstOrNull() ?: return null
    val type = userAnswer?.type
    return if (type == QuestionType.QuestionTypeSingle.value.toString()) {
        selectKey
    } else if (type == QuestionType.QuestionTypeTrueOrFalse.value.toString()) {
        if (selectKey.equals("T", true)) "1" else "0"
    } else {
        selectKey
    }
}
