/*
 * Assembles a QuizInfo from the server quiz, the quiz-wide record and the user's own record. Each
 * question is built by the inherited buildQuestionInfo and then given its answer record by
 * parseUserAnswer. Every such record is also collected into one UserQuestionRecords list. The
 * remaining fields are copied from the quiz, with nulls passing through when the quiz is absent.
 */
package com.edu.classroom.quiz

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import edu.drariza.quiz.QuestionSource
import edu.drariza.quiz.Quiz
import edu.drariza.quiz.QuizRecord
import edu.drariza.quiz.QuizState
import edu.drariza.quiz.UserQuizRecord
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class QuizInfoBuilder @Inject constructor(
    @Named private val roomId: String,
    private val stimulateManager: StimulateEntitySubscriber
) : BaseQuizManager(roomId, stimulateManager) {

    override fun buildQuizInfo(
        quizRecord: QuizRecord?,
        userQuizRecord: UserQuizRecord?,
        quiz: Quiz?,
        cdnPrefix: String,
        quizKey: String?
    ): QuizInfo {
        val quizInfo = QuizInfo().apply {
            this.quizId = quiz?.quiz_id
            this.userQuizRecord = userQuizRecord
            // Started only when the quiz record is in the begun state; a null quiz record counts
            // as not started.
            this.isStarted = quizRecord?.quiz_state == QuizState.QuizStateBegun
            this.isRepeatEnabled = userQuizRecord != null
        }

        // 添加题目的答题记录
        val userQuestionRecords = UserQuestionRecords().apply {
            this.userQuestionRecords = mutableListOf()
        }

        // Questions for which buildQuestionInfo returns null stay in the list as null and get no
        // answer record. A null quiz or question list leaves questionList null.
        quizInfo.questionList = quiz?.question_list?.map {
            buildQuestionInfo(it, cdnPrefix).also { question ->
                question?.let {
                    val userQuestionRecord = userQuizRecord?.user_question_record_map?.get(question.questionId)
                    // 解析用户处理后的答题结果，无记录时重置
                    question.parseUserAnswer(userQuestionRecord)
                    // 关联答题记录
                    userQuestionRecords.userQuestionRecords.add(question.answerRecord)
                }
            }
        }
        quizInfo.quizKey = quizKey
        quizInfo.interactiveInfo = quiz?.interactive_info
        quizInfo.cocosInfo = quiz?.cocos_info
        quizInfo.questionMode = quiz?.question_mode
        quizInfo.interactiveMode = quiz?.interactive_mode?.interactive_mode
        quizInfo.cooperationMode = quiz?.interactive_mode?.cooperation_mode
        quizInfo.cooperationMatchRule = quiz?.interactive_mode?.match_rule
        quizInfo.userQuestionRecords = userQuestionRecords

        // Taken from the first question only, defaulting to EMQuestion when there are no
        // questions.
        quizInfo.questionSource = quiz?.question_list?.firstOrNull()?.question?.question_source
            ?: QuestionSource.EMQuestion

        // 老师提交后允许开始作答
        quizInfo.setShuffleEnabled(quiz?.allow_begin_after_tea_submit)

        // 开始时同步老师状态
        quizInfo.setRepeatEnabled(quiz?.sync_tea_status_when_begin)

        // 判题规则
        quizInfo.judgeRule = quiz?.judge_rule
        quizInfo.quizScene = quiz?.quiz_scene

        return quizInfo
    }
}
