/*
 * Shows a quiz answer bar on a translucent white background. For an unanswered question whose
 * record is missing, it loads the user's record off the main thread and redraws once the record
 * arrives. showQuizAnswer and hide share one Disposable, and each call cancels any pending load.
 * This keeps a late response from redrawing the bar after it has moved to another question or been
 * hidden. Child views are looked up once and then served from a cache keyed by id.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.normal.view.bottombar.QuizAnswerView
import com.edu.classroom.quiz.ui.provider.QuizRecordProvider
import com.edu.classroom.quiz.ui.provider.QuizRecordResponse
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FloatingQuizAnswerView(context: Context, attrs: AttributeSet?): QuizAnswerView(context, attrs) {
    private var disposable: Disposable ?=null


    init {
        setBackgroundColor(resources.getColor(R.color.white_20))
    }


    fun showQuizAnswer(
        roomId: String,
        quizInfo: QuizInfo,
        quizQuestion: QuizQuestionInfo,
        isAnswered: Boolean,
        isLocked: Boolean
    ) {
        disposable?.dispose()
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        // The !! throws if the layout has no top_line view.
        findCachedViewById(R.id.top_line)!!.visibility = View.VISIBLE
        updateAnswer(quizQuestion, isAnswered, isLocked, false)
        // Answered questions are drawn only from the given flags and never start a record request.
        if (isAnswered) {
            return
        }
        // fetch the user's record only when it is not loaded yet
        if (quizInfo.userQuizRecord == null) {
            QuizRecordProvider.getInstance().requestQuizRecord(roomId, quizInfo.quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<QuizRecordResponse> {

                    override fun onSuccess(quizRecordResponse: QuizRecordResponse) {
                        if (quizRecordResponse.isSuccess) {
                            // The record is stored on the shared QuizInfo, so later calls for the
                            // same quiz skip the request.
                            quizInfo.userQuizRecord = quizRecordResponse.userRecord
                            updateAnswer(quizQuestion, isAnswered, isLocked, false)
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        this@FloatingQuizAnswerView.disposable = disposable
                    }

                    // On failure the bar keeps the state drawn before the request.
                    override fun onError(e: Throwable) {
                    }

                })
        }

    }

    fun hide() {
        disposable?.dispose()
        visibility = View.GONE
    }

    private var viewCache: HashMap<Int, View>?=null
    fun findCachedViewById(id: Int): View? {

        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null from findViewById is stored too, but the map then returns null for that id, so
        // the lookup runs again next time.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
