/*
 * Ties a QuizManager to the lifetime of this ViewModel. Construction calls start, and onCleared
 * calls release, so each instance brackets one start with one release. The LiveData properties
 * hand the UI the manager's own streams rather than copies held here. submitAnswer forwards
 * straight to the manager.
 */
package edu.jalbelia.classroom.quiz.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.quiz.api.QuizStatus
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer

import io.reactivex.Single

import javax.inject.Inject

/**
 * 测问ViewModel
 */
class QuizViewModel @Inject constructor(private val quizManager: QuizManager) : ViewModel() {

    init {
        quizManager.start()
    }

    val quizInfo: LiveData<QuizInfo> = quizManager.quizInfo

    val questionIds: LiveData<String> = quizManager.questionIds

    val status: LiveData<QuizStatus> = quizManager.status

    private val finished: LiveData<Boolean> = quizManager.finished

    fun submitAnswer(answer: UserQuizAnswer): Single<SubmitQuizResponse> {
        // When PatchProxy reports a redirect registered on changeQuickRedirect, the dispatched
        // result is returned and the body below is skipped; onCleared is guarded the same way.
        if (PatchProxy.isSupport(arrayOf(answer), this, changeQuickRedirect, false, 24683, arrayOf(UserQuizAnswer::class.java), Single::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(answer), this, changeQuickRedirect, false, 24683, arrayOf(UserQuizAnswer::class.java), Single::class.java) as Single<SubmitQuizResponse>
        }
        // The returned Single comes from the manager unchanged, so when the request runs and on
        // which thread are up to the manager and the caller.
        return quizManager.submitAnswer(answer)
    }

    public override fun onCleared() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 24684, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 24684, arrayOf(), Void.TYPE)
            return
        }
        super.onCleared()
        // Runs after super.onCleared so the manager started in init is released exactly once, when
        // the ViewModel is cleared.
        quizManager.release()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
