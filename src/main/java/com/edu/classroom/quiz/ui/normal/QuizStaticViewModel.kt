/*
 * Exposes the quiz data, id and status LiveData of an injected QuizService2 and forwards answer
 * submission to it. The constructor calls release() before reading the manager's LiveData, so the
 * three fields hold the objects the manager returned at that point. onCleared calls super first
 * and then stop().
 */
package com.edu.classroom.quiz.ui.normal

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single
import javax.inject.Inject

/**
 * Starts quizManager (its release()) on creation and stops it in onCleared, so the manager's running span matches
 * this ViewModel.
 */
class QuizStaticViewModel @Inject
constructor(manager: QuizService2) : ViewModel() {
    private val quizManager: QuizService2
    val quizData: LiveData<QuizInfo?>
    val quizId: LiveData<String?>
    val quizStatus: LiveData<QuizStatus>

    init {
        this.quizManager = manager
        quizManager.release()
        this.quizData = quizManager.quiz
        this.quizId = quizManager.quizId
        this.quizStatus = quizManager.quizStatus
    }

    fun submitAnswer(answer: UserQuizAnswer, keepOn: Boolean, cost: Long): Single<SubmitQuizResponse> {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(answer, keepOn, cost), this, changeQuickRedirect, false, 37487
        )

        if (proxyResult.isSupported) {
            return proxyResult.result as Single<SubmitQuizResponse>
        }

        // Passes null as the second argument of submitQuiz2 and forwards keepOn and cost
        // unchanged. The returned Single comes straight from the manager.
        return quizManager.submitQuiz2(answer, null, keepOn, cost)
    }

    public override fun onCleared() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37488).isSupported) {
            return
        }

        super.onCleared()
        // This is skipped, together with super.onCleared, when a redirect handles the call.
        quizManager.stop()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
