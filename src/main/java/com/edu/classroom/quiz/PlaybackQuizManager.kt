/*
 * Quiz manager for playback: it builds QuizInfo models from recorded quiz data and, while active,
 * listens to playback events so that quiz state is reset when playback resumes or pauses.
 * release() adds the playback listener to playStatusHandler and stop() removes it, and each
 * returns early for one managerState value that BaseQuizManager keeps. When the hideUserRecord
 * config is on, answer records are left out and quizzes are marked not started, both when models
 * are built and when interactive quizzes are reset on resume.
 */
package com.edu.classroom.quiz

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.PlaybackEventAdapter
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

/**
 * roomId and stimulateManager are passed straight to BaseQuizManager, and one instance exists per
 * classroom scope.
 */
@ClassroomScope
internal class PlaybackQuizManager @Inject constructor(
    @Named("room_id") private val roomId: String,
    private val stimulateManager: StimulateEntitySubscriber
) : BaseQuizManager(roomId, stimulateManager) {

    /**
     * This field is injected after construction, so release() and stop() must not run before
     * injection, or the lateinit access throws.
     */
    @Inject
    lateinit var playStatusHandler: PlaybackWrapperRegistry

    /**
     * The listener is kept in a field so that the same instance that was added is the one removed
     * in unregisterPlaybackListener.
     */
    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(isPlaying: Boolean, position: Long) {
            super.onPlayingChangedAt(isPlaying, position)
            // Only a switch to playing resets state, and the position is not used; a switch to not
            // playing does nothing here.
            if (isPlaying) {
                // Playback position changed: the current quiz goes back to its not-started state
                val quizId = currentQuiz.value?.quizId
                if (quizId != null) {
                    // QuizRecord is immutable, so a rebuilt copy replaces it under the same id. If
                    // there is no current quiz or no record, this step is skipped, but resetState
                    // still runs.
                    val record = quizRecords[quizId]
                    if (record != null) {
                        Logger.d("BaseQuizManager", "onSeek resetState record:${record}")
                        quizRecords.put(quizId, record.newBuilder()
                            .quiz_state(QuizState.QuizStateNotStarted)
                            .build())
                    }
                }
                resetState()
                // With records hidden, interactive quizzes also lose their answers and started
                // flag, so they show up fresh after the seek, while non-interactive entries keep
                // theirs.
                if (isRecordHiddenConfig()) {
                    quizList.forEach { quizInfo ->
                        if (quizInfo.isInteractive) {
                            quizInfo.apply {
                                userQuestionRecords = null
                                isStarted = false
                            }
                        }
                    }
                }
            }
        }

        // Pausing calls the base reset() rather than resetState(), which is the method used on
        // resume.
        override fun onPause() {
            super.onPause()
            reset()
        }
    }

    /**
     * The config is read again on every call, so a change takes effect at the next build or the
     * next resume.
     */
    private fun isRecordHiddenConfig(): Boolean {
        return ClassroomConfig2.get().businessConfig.quizConfig.hideUserRecord
    }

    override fun buildQuizInfo(
        quizRecord: QuizRecord?,
        userQuizRecord: UserQuizRecord?,
        quiz: Quiz?,
        cdnPrefix: String,
        quizKey: String?
    ): QuizInfo {
        val quizModel = QuizInfo()
        quizModel.quizId = quiz?.quiz_id
        quizModel.userQuizRecord = userQuizRecord
        // This is true only when the recorded state is QuizStateBegun; a null record gives false.
        quizModel.setPrefetched(quizRecord?.quiz_state == QuizState.QuizStateBegun)
        // Answer records are collected in question order, but they are attached to the quiz only
        // when records are not hidden.
        val userQuestionRecords = UserQuestionRecords().apply {
            userQuestionRecords = mutableListOf()
        }
        // If buildQuestionInfo returns null, the apply block is skipped, so that question adds no
        // answer record, yet the null still stays in the question list.
        val questionModelList = quiz?.question_list?.map { question -> buildQuestionInfo(question, cdnPrefix)?.apply {
            // The user's own answer is looked up by questionId only when records are shown and
            // userQuizRecord exists; otherwise parseUserAnswer gets null.
            val selfAnswerRecord = if (isRecordHiddenConfig() || userQuizRecord == null) {
                       null
            } else userQuizRecord.user_question_record_map?.get(questionId)


            parseUserAnswer(selfAnswerRecord)
            userQuestionRecords.userQuestionRecords.add(answerRecord)
        } }
        quizModel.questionList = questionModelList
        quizModel.quizKey = quizKey
        quizModel.interactiveInfo = quiz?.interactive_info
        quizModel.cocosInfo = quiz?.cocos_info
        quizModel.questionMode = quiz?.question_mode
        quizModel.interactiveMode = quiz?.interactive_mode?.interactive_mode
        quizModel.cooperationMode = quiz?.interactive_mode?.cooperation_mode
        quizModel.cooperationMatchRule = quiz?.interactive_mode?.match_rule
        // When records are shown, every built quiz is marked started, whatever its recorded state.
        if (isRecordHiddenConfig()) {
            quizModel.userQuestionRecords = null
            quizModel.isStarted = false
        } else {
            quizModel.userQuestionRecords = userQuestionRecords
            quizModel.isStarted = true
        }
        // The source is taken from the first question; an empty or missing question list falls
        // back to EMQuestion.
        quizModel.questionSource =
                quiz?.question_list?.firstOrNull()?.question?.question_source ?:  QuestionSource.EMQuestion
        quizModel.setShuffleEnabled(quiz?.allow_begin_after_tea_submit)
        quizModel.setRepeatEnabled(quiz?.sync_tea_status_when_begin)
        quizModel.judgeRule = quiz?.judge_rule
        quizModel.quizScene = quiz?.quiz_scene
        return quizModel
    }

    override fun release() {
        Logger.d("PlaybackQuizManagerImpl", "init managerState:${managerState}")
        // Returning when managerState is 1 keeps a repeated call from running the base release
        // again or adding the listener twice.
        if (managerState == 1) return
        super.release()
        registerPlaybackListener()
    }

    override fun stop() {
        Logger.d("PlaybackQuizManagerImpl", "clear managerState:${managerState}")
        // Returning when managerState is 2 keeps a repeated call from running the base stop again
        // or removing the listener twice.
        if (managerState == 2) return
        super.stop()
        unregisterPlaybackListener()
    }

    private fun registerPlaybackListener() {
        playStatusHandler.addWrapper(playbackListener)
    }

    private fun unregisterPlaybackListener() {
        playStatusHandler.removeWrapper(playbackListener)
    }

}
