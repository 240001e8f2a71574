/*
 * Stateless helpers for the quiz widget. They build brief render info for logging, size content to
 * a 16:9 box inside its container, check that a submitted answer belongs to the current quiz, and
 * turn question records into a UserQuizAnswer message. fitContent relies on computeContentSize;
 * the other helpers stand alone.
 */
package com.edu.classroom.quiz.ui.widget

import android.os.Bundle
import android.view.View
import com.edu.classroom.base.utils.ScreenUtils
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.BriefQuizInfo
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuestionRecord
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.page.QuizScene
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.JudgeRule
import edu.drariza.quiz.QuestionSource
import edu.drariza.quiz.UserQuestionAnswer
import edu.drariza.quiz.UserQuizAnswer

object QuizUtils {
    fun buildRenderInfo(info: QuizInfo?, index: Int): BriefQuizInfo {
        // The question chosen is the one whose modeCount equals index; with null info, empty
        // strings and a total count of 0 are returned.
        val question = info?.questionList?.firstOrNull { it.modeCount == index }
        return BriefQuizInfo(
            quizId = info?.quizId ?: "",
            quizType = info?.modeName ?: "",
            questionId = question?.questionId ?: "",
            questionIndex = index,
            questionTotalPageCnt = info?.questionList?.size ?: 0
        )
    }

    // 按 16:9 比例计算内容区域大小
    fun computeContentSize(view: View): Pair<Int, Int> {
        // A view that has not been measured yet (size 0) falls back to the screen size.
        var contentWidth = if (view.width > 0) view.width else ScreenUtils.getScreenWidth(view.context)
        var contentHeight = if (view.height > 0) view.height else ScreenUtils.getScreenHeight(view.context)

        // Content wider than 16:9 has its width trimmed, otherwise its height. Example: 2000x1000
        // gives 1777x1000, and 1000x1000 gives 1000x562.
        if (contentWidth.toFloat() / contentHeight > 16F / 9) {
            contentWidth = (contentHeight * (16F / 9)).toInt()
        } else {
            contentHeight = (contentWidth.toFloat() / (16F / 9)).toInt()
        }

        return Pair(contentWidth, contentHeight)
    }

    fun fitContent(container: View, content: View) {
        val (contentWidth, contentHeight) = computeContentSize(container)

        // Layout params are reassigned only when the size differs, which avoids a layout request
        // on every call; the size is logged either way.
        if (content.height != contentHeight || content.width != contentWidth) {
            val layoutParams = content.layoutParams
            layoutParams.width = contentWidth
            layoutParams.height = contentHeight
            content.layoutParams = layoutParams
        }

        val debugInfo = Bundle()
        debugInfo.putInt("width", contentWidth)
        debugInfo.putInt("height", contentHeight)
        QuizLogger.logInfo("updateQuizView", debugInfo)
    }

    fun checkAnswerValid(quizInfo: QuizInfo, answerResult: LegoAnswerResult, quizMode: LegoQuizMode, tag: String): Boolean {
        var error = false

        // Answers in the experiment scene are accepted without any check.
        if (quizInfo.quizScene == QuizScene.QuizSceneNbExperiment) {
            return true
        }

        // Self-judged answers that are not from imported questions are checked against the first
        // question only: its interactiveCount must equal the first user question's pageIndex. All
        // other answers are checked by mode against every question of the quiz.
        if ((answerResult.questionSource == null || answerResult.questionSource != QuestionSource.ImportQuestion.value) && quizInfo.judgeRule == JudgeRule.JudgeRuleSelf) {
            if (quizInfo.questionList.firstOrNull()?.interactiveCount != answerResult.userQuestions?.firstOrNull()?.pageIndex) {
                error = true
                QuizLogger.logError("$tag#onAnswerSubmit, EMQuestion answer id not equal current quiz, JudgeRuleSelf")
            }
        } else {
            when(quizMode) {
                LegoQuizMode.COCOS -> {
                    // A Cocos answer matches if its pageIndex equals any question's cocosCount.
                    if (!(quizInfo.questionList?.map { it.cocosCount } ?: emptyList<Int>()).contains(answerResult.pageIndex)) {
                        error = true
                        QuizLogger.logError("$tag#onAnswerSubmit, ImportQuestion answer id not equal current quiz")
                    }
                }
                LegoQuizMode.LEGO_V1, LegoQuizMode.LEGO_V2 -> {
                    // LEGO_V1 and LEGO_V2 answers check pageIndex against interactiveCount
                    // instead.
                    if (!(quizInfo.questionList?.map { it.interactiveCount } ?: emptyList<Int>()).contains(answerResult.pageIndex)) {
                        error = true
                        QuizLogger.logError("$tag#onAnswerSubmit, EMQuestion answer id not equal current quiz")
                    }
                }
                else -> {
                    error = true
                    QuizLogger.logError("$tag#onAnswerSubmit, answerType unknown")
                }
            }
        }

        return !error
    }

    fun buildUserQuizAnswer(quizId: String, status: String, answerList: List<QuestionRecord>): UserQuizAnswer {
        val userQuestionAnswerMap = HashMap<String, UserQuestionAnswer>()

        for (questionRecord in answerList) {
            // A state value that fromValue does not recognise becomes AnswerStateUnknown.
            val answerState = AnswerState.fromValue(questionRecord.answerState) ?: AnswerState.AnswerStateUnknown
            val questionId = questionRecord.questionId
            // Only the first answer image is kept, as the answer uri.
            val userQuestionAnswer = UserQuestionAnswer.Builder()
                    .question_id(questionRecord.questionId)
                    .user_answers(questionRecord.userAnswers)
                    .import_answer_state(answerState)
                    .import_answer_detail(questionRecord.answerDetail)
                    .user_answer_uri(questionRecord.answerImage?.firstOrNull())
                    .build()
            // The map is keyed by question id, so a later record with the same id replaces an
            // earlier one.
            userQuestionAnswerMap[questionId] = userQuestionAnswer
        }

        // The status string is carried as the import quiz extra.
        val userQuizAnswer = UserQuizAnswer.Builder()
                .quiz_id(quizId)
                .user_question_answer_map(userQuestionAnswerMap)
                .import_quiz_extra(status)
                .build()

        return userQuizAnswer
    }
}
