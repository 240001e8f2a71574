/*
 * Follows the quiz state carried by playback messages. Each message becomes a (quizState,
 * quizData, messageId) triple, and repeats with the same state and data are dropped. When quiz
 * data is present, an answer record is loaded before the triple is posted to quizLiveData. Records
 * come from QuizRecordProvider and are cached on the quiz object, with a locally built empty sheet
 * used if the fetch fails.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.viewmodel.RxViewModel
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.android.daliketang.teach.api.model.FSMQuizData
import com.edu.android.daliketang.teach.playback.repository.MessageRepository
import com.edu.classroom.courseware.keynote.KeynoteManager
import com.edu.classroom.courseware.quiz.AnswerSheet
import com.edu.classroom.courseware.quiz.QuestionAnswer
import com.edu.classroom.courseware.quiz.QuizData
import com.edu.classroom.courseware.quiz.provider.QuizRecordProvider

class QuizViewModel(messageRepo: MessageRepository) : RxViewModel() {

    private val mutableQuizLiveData = MutableLiveData<Triple<Int, FSMQuizData?, String>>()
    private val quizLiveData: LiveData<Triple<Int, FSMQuizData?, String>> = mutableQuizLiveData
    init {
        // The distinct check ignores messageId, so a new message with the same state and quiz data
        // neither refetches nor reposts.
        disposables().add(messageRepo.messages()
                .map { Triple(it.quizState, it.quizData, it.messageId.toString()) }
                .distinctUntilChanged { old, new -> old.first == new.first && old.second == new.second }
                .doOnNext {
                    // This runs synchronously before subscribe, so observers receive the triple
                    // only after the answer record has been set.
                    if (it.second != null) {
                        fetchAnswerRecord(it.third, it.second!!.quizId)
                    }
                }
                .subscribe {
                    // postValue is used because the chain has no observeOn and may emit off the
                    // main thread.
                    mutableQuizLiveData.postValue(it)
                })
    }

    fun getQuizLiveData(): LiveData<Triple<Int, FSMQuizData?, String>> {
        return quizLiveData
    }

    private fun fetchAnswerRecord(messageId: String, quizId: String) {
        val quizData = KeynoteManager.getInstance().getQuizData(quizId)
        PlaybackLogger.i("get answer record: quizId = ${quizData.quizId}")
        // The record is stored on the quiz object from KeynoteManager, so it is fetched at most
        // once per quiz while it stays non-null.
        if (quizData.answerRecord == null) {
            // retry(1) allows two attempts before onErrorReturn substitutes a local sheet, and
            // blockingGet holds the emitting thread until one of these resolves.
            quizData.answerRecord = QuizRecordProvider.getInstance().fetchRecord(messageId, quizId)
                    .map { it.answerSheet }
                    .retry(1)
                    .onErrorReturn { buildLocalRecord(quizData) }
                    .blockingGet()
        }
    }

    // Fallback record with an empty answer for every question of the quiz
    private fun buildLocalRecord(quizData: QuizData): AnswerSheet {
        PlaybackLogger.i("get answer record failed: quizId = ${quizData.quizId}")
        val answerSheet = AnswerSheet()
        val answers = ArrayList<QuestionAnswer>(quizData.questionList.size)
        // For example, a quiz with three questions yields three answers that carry only their
        // questionIds; an empty question list gives an empty answers list.
        for (i in 0 until quizData.questionList.size) {
            val answer = QuestionAnswer()
            val question = quizData.questionList[i]
            answer.questionId = question.questionId
            answers.add(answer)
        }
        answerSheet.answers = answers
        return answerSheet
    }

}
