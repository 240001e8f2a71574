/*
 * Exposes QuizManager's quiz info, hint and status LiveData to the quiz screen and forwards answer
 * submissions to it. The manager is prepared when this ViewModel is built and released when it is
 * cleared.
 */
package edu.jalbelia.classroom.quiz.ui.normal

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.quiz.api.QuizStatus
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single
import javax.inject.Inject

class QuizStaticViewModel @Inject constructor(
        manager: QuizManager) : ViewModel() {
    private val quizManager = manager
    val modelLiveData: LiveData<QuizInfo>
    val hintLiveData: LiveData<String>
    val statusLiveData: LiveData<QuizStatus>

    init {
        // prepare runs before the LiveData getters are read, and the three fields are assigned
        // only here.
        quizManager.prepare()
        modelLiveData = quizManager.getQuizInfoLiveData()
        hintLiveData = quizManager.getHintLiveData()
        statusLiveData = quizManager.getQuizStatusLiveData()
    }

    fun submitAnswer(answer: UserQuizAnswer, submitRightNow: Boolean, needChangeAnswer: Long): Single<SubmitQuizResponse> = quizManager.submitAnswer(answer, submitRightNow, needChangeAnswer)

    override fun onCleared() {
        super.onCleared()
        // Pairs with the prepare call in init.
        quizManager.release()
    }
}
