/*
 * Abstract quiz bottom bar that holds nullable references to its previous, next, submit, loading
 * and back-to-report views, plus the quiz state and page callback. The view fields start null and
 * every helper uses safe calls, so a helper does nothing while its view is unset. The click
 * setters attach the listener to whichever view is assigned at call time, so they only take effect
 * if called after the subclass assigns those fields.
 */
package com.edu.classroom.quiz.ui.normal.view.bottombar

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.classroom.base.ui.widget.ButtonLoadingView
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.normal.AudioPlayState
import com.edu.classroom.quiz.ui.normal.QuizStaticState
import com.edu.classroom.quiz.ui.normal.view.QuizPageCallback

abstract class BaseBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    var quizBottomBarView: View? = null
    var isClosed = false
    var backToReportView: ImageView? = null

    var ivPrevious: View? = null
    var ivNext: View? = null
    var tvSubmit: View? = null
    var submitLoadingView: ButtonLoadingView? = null
    var stretchAnimator: ValueAnimator? = null

    var quizInfoManager: QuizStaticState = QuizStaticState()
        set(value) {
            field = value
        }
    var quizInfoListener: QuizPageCallback? = null

    fun setOnClickBackToReport(l: OnClickListener?) {
        backToReportView?.setOnClickListener(l)
    }

    fun setOnClickNext(l: OnClickListener?) {
        ivNext?.setOnClickListener(l)
    }

    fun setOnClickPrevious(l: OnClickListener?) {
        ivPrevious?.setOnClickListener(l)
    }

    fun setOnSubmitQuiz(l: OnClickListener?) {
        tvSubmit?.setOnClickListener(l)
    }

    // state is the visibility to give the submit loading view
    fun updateSubmitState(state: Int) {
        // Only VISIBLE and GONE are handled; any other value, such as INVISIBLE, leaves the loader
        // and the submit button unchanged.
        when (state) {
            View.VISIBLE -> {
                submitLoadingView?.visibility = View.VISIBLE
                submitLoadingView?.startAnimation()
                // The submit button stays disabled while the loader runs, so it takes no further
                // taps until updateSubmitState(View.GONE) enables it again.
                tvSubmit?.isEnabled = false
            }
            View.GONE -> {
                submitLoadingView?.visibility = View.GONE
                submitLoadingView?.stopAnimation()
                tvSubmit?.isEnabled = true
            }
        }
    }

    fun cancelStretchAnimator() {
        stretchAnimator?.cancel()
        // Clearing the reference makes later calls no-ops until a new animator is assigned.
        stretchAnimator = null
    }

    open fun onQuestionUpdated(position: Int, total: Int, questionInfo: QuizQuestionInfo?) {

    }

    open fun bindQuestion(question: QuizQuestionInfo) {

    }

    open fun attachQuizInfoManager(quizInfoManager: QuizStaticState) {
        this.quizInfoManager = quizInfoManager
    }

    open fun onAudioPlayStateChanged(@AudioPlayState audioPlayState: Int) {

    }

    open fun clearState() {
    }

    /**
     * Disabled views are also dimmed to half opacity; enableView restores full opacity, so the two
     * calls should be used as a pair.
     */
    fun disableView(view: View?) {
        view?.isEnabled = false
        view?.alpha = 0.5f
    }

    fun enableView(view: View?) {
        view?.isEnabled = true
        view?.alpha = 1.0f
    }
}
