/*
 * Shows a white quiz answer panel and draws the result for one question at once. If the quiz data
 * has no record yet, it fetches one on an IO thread and, on the main thread, stores a successful
 * response in the quiz data and redraws. The one disposable field tracks the latest fetch, so a
 * later show or dismiss cancels it. Failed fetches leave the first drawing as it is.
 */
package com.edu.classroom.courseware.quiz.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.edu.classroom.courseware.quiz.QuizData
import com.edu.classroom.courseware.quiz.QuizQuestion
import com.edu.classroom.courseware.quiz.provider.QuizRecordProvider
import com.edu.classroom.courseware.quiz.provider.QuizRecordResponse
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FloatingQuizAnswerView(context: Context?, attrs: AttributeSet?) : QuizAnswerView(context, attrs) {

    private var disposable: Disposable? = null

    init {
        setBackgroundColor(Color.WHITE)
    }

    fun show(roomId: String, quizInfo: QuizData, quizQuestion: QuizQuestion) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        // Drawn before any fetch, so the question appears even if no record arrives.
        showResult(quizQuestion)
        // Fetch the answer record only when it is not known yet, then redraw the result
        if (quizInfo.getRecord() == null) {
            QuizRecordProvider.getInstance().fetchRecord(roomId, quizInfo.getQuizId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<QuizRecordResponse> {
                        override fun onSubscribe(d: Disposable) {
                            // Cancels an older request still running, so its late reply cannot
                            // redraw over a newer show.
                            disposable?.dispose()
                            disposable = d
                        }

                        override fun onError(e: Throwable) {
                            //do nothing
                        }

                        override fun onSuccess(quizRecordResponse: QuizRecordResponse) {
                            // An unsuccessful reply leaves the record null, so the next show
                            // fetches again.
                            if (quizRecordResponse.isSuccess()) {
                                quizInfo.setRecord(quizRecordResponse.record)
                                showResult(quizQuestion)
                            }
                        }
                    })
        }
    }

    fun dismiss() {
        // Disposing stops a pending reply from redrawing the hidden view.
        disposable?.dispose()
        visibility = View.GONE
    }
}
