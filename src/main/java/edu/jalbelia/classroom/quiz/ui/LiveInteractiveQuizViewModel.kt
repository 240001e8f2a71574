/*
 * Wraps a QuizManager for a live quiz screen. Construction starts the manager and then takes
 * references to its LiveData streams. Quiz status loading and answer submission are forwarded to
 * it, and clearing the ViewModel releases it, so the manager lives exactly as long as this
 * ViewModel.
 */
package edu.jalbelia.classroom.quiz.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.KeynoteEventContext
import edu.jalbelia.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.quiz.api.QuizStatus
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer

import io.reactivex.Single

import javax.inject.Inject

open class LiveInteractiveQuizViewModel @Inject constructor(private val manager: QuizManager) : ViewModel() {
    val quizInfo: LiveData<QuizInfo?>

    private val statusText: LiveData<String>
    val quizStatus: LiveData<QuizStatus>
    private val quizVisible: LiveData<Boolean>
    val quizResult: LiveData<QuizInfo>

    init {
        // start() runs before any LiveData reference is read, so every field below is taken from
        // the already started manager.
        manager.start()
        quizInfo = manager.quizInfo
        statusText = manager.statusText
        quizStatus = manager.quizStatus
        quizVisible = manager.quizVisible
        quizResult = manager.quizResult
    }

    // Only quiz status loading goes to the manager; all other calls keep the interface defaults
    val legoQuizProvider = object : KeynoteEventContext {
        override fun loadQuizStatus(
            quizMode: LegoQuizMode,
            keynoteId: Int?,
            onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit
        ) {
            // The callback goes to the manager unchanged; this object adds no threading or error
            // handling of its own.
            manager.loadQuizStatus(quizMode, keynoteId, onLoad)
        }
    }

    /**
     * Returns the manager's Single as is, and nothing subscribes here, so the caller decides when
     * or whether to subscribe.
     */
    fun submitQuizAnswer(answer: UserQuizAnswer, isAutoSubmit: Boolean, modifyTimeStamp: Long): Single<SubmitQuizResponse> {
        return manager.submitQuizAnswer(answer, isAutoSubmit, modifyTimeStamp)
    }

    public override fun onCleared() {
        super.onCleared()
        // The manager is released after super.onCleared(), and must not be used once this
        // ViewModel is cleared.
        manager.release()
    }
}
