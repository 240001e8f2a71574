/*
 * Shared base for the quiz bottom bar. It holds nullable references to the navigation, submit and
 * loading views, which subclasses assign, and wires click listeners onto whichever of them are
 * set. Every setter and state method uses safe calls, so calling one before a subclass assigns the
 * views does nothing. Question binding, audio state, quiz state and reset are empty hooks for
 * subclasses. The submit loading state, the stretch animator and the enabled look of views are
 * handled here.
 */
package edu.jalbelia.classroom.quiz.ui.normal.view.bottombar

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView
import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo
import edu.jalbelia.classroom.quiz.ui.normal.AudioPlayState
import edu.jalbelia.classroom.quiz.ui.normal.QuizInfoManager
import edu.jalbelia.classroom.quiz.ui.normal.view.QuizInfoListener

@Suppress("DEPRECATION")
abstract class BaseBottomBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    var quizBottomBarView: View? = null
    var backToReportView: ImageView? = null
    var ivPrevious: View? = null
    var ivNext: View? = null
    var tvSubmit: View? = null
    var submitLoadingView: ButtonLoadingView? = null
    var stretchAnimator: ValueAnimator? = null

    /**
     * Starts as a fresh QuizInfoManager and is replaced through updateQuizInfoManager; the custom
     * setter only stores the value.
     */
    var quizInfoManager: QuizInfoManager = QuizInfoManager()
        set(value) {
            field = value
        }

    /**
     * Exposed to callers through isClosed and setClosed; nothing in this class reads it.
     */
    private var closed: Boolean = false

    fun isClosed(): Boolean = closed
    fun setClosed(closed: Boolean) {
        this.closed = closed
    }

    var quizInfoListener: QuizInfoListener? = null

    fun setOnClickBackToReport(listener: View.OnClickListener?) {
        backToReportView?.setOnClickListener(listener)
    }

    fun setOnClickNext(listener: View.OnClickListener?) {
        ivNext?.setOnClickListener(listener)
    }

    fun setOnClickPrevious(listener: View.OnClickListener?) {
        ivPrevious?.setOnClickListener(listener)
    }

    fun setOnSubmitQuiz(listener: View.OnClickListener?) {
        tvSubmit?.setOnClickListener(listener)
    }

    // The state is the visibility of the submit loading view
    fun updateSubmitState(state: Int) {
        // Only VISIBLE and GONE are handled, so any other value such as INVISIBLE leaves the views
        // unchanged. Submit stays disabled while the loading view shows.
        when (state) {
            View.VISIBLE -> {
                submitLoadingView?.visibility = View.VISIBLE
                submitLoadingView?.startLoading()
                tvSubmit?.isEnabled = false
            }
            View.GONE -> {
                submitLoadingView?.visibility = View.GONE
                submitLoadingView?.stopLoading()
                tvSubmit?.isEnabled = true
            }
        }
    }

    fun cancelStretchAnimation() {
        stretchAnimator?.cancel()
        // Clearing the reference after cancel makes a second call do nothing, and the cancelled
        // animator is no longer held.
        stretchAnimator = null
    }

    open fun bindQuestion(info: QuizQuestionInfo){

    }

    open fun onAudioPlayStateChanged(@AudioPlayState state: Int){

    }

    open fun updateQuizState(index: Int, count: Int, info: QuizQuestionInfo?) {

    }

    open fun reset() {

    }


    open fun updateQuizInfoManager(quizInfoManager: QuizInfoManager) {
        this.quizInfoManager = quizInfoManager
    }

    fun disableView(view: View?) {
        view?.isEnabled = false
        // Half alpha gives the disabled look; enableView restores full opacity.
        view?.alpha = 0.5f
    }

    fun enableView(view: View?) {
        view?.isEnabled = true
        view?.alpha = 1.0f
    }

}
