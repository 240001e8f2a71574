/*
 * Hosts the web-view quiz for recorded playback. It is injected in onAttach, takes its playback
 * ViewModel from the injected factory, switches the quiz view to playback mode and wires the
 * view's callbacks to the ViewModel. Answers are submitted through the ViewModel, and a successful
 * submission shows a countdown and logs the result. A failed forced submission, the close button
 * and the end of the countdown each call seekToInteractiveEnd, and showing the quiz pauses
 * playback.
 */
package edu.jalbelia.classroom.quiz.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.jalbelia.classroom.quiz.ui.di.QuizComponent
import edu.jalbelia.classroom.quiz.ui.normal.NormalQuizLogger
import edu.jalbelia.classroom.quiz.ui.widget.DefaultQuizViewListener
import edu.jalbelia.classroom.quiz.ui.widget.QuizVisibleChangeListener
import edu.jalbelia.classroom.quiz.ui.widget.WebViewDynamicQuizView
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer

import io.reactivex.Single

import javax.inject.Inject

class PlaybackInteractiveQuizFragment : BaseInteractiveQuizFragment<PlaybackInteractiveQuizViewModel>() {
    companion object {
        private const val TAG = "QuizFragment"
    }

    /**
     * This is filled by the injection in onAttach, so it must be injected before
     * createQuizViewModel reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PlaybackInteractiveQuizViewModel>

    override fun createQuizViewModel(): PlaybackInteractiveQuizViewModel {
        // Scoped to this fragment, so the same ViewModel instance is returned for as long as the
        // fragment's ViewModelStore keeps it, including across configuration changes.
        return ViewModelProviders.of(this, viewModelFactory)[PlaybackInteractiveQuizViewModel::class.java]
    }

    override fun createQuizViewListeners() {
        // Uses view!!, so this must only run once the fragment's view exists, or it throws.
        view!!.findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view).setQuizViewListener(object : DefaultQuizViewListener() {
            override fun submitQuizAnswer(answer: UserQuizAnswer, isAutoSubmit: Boolean, modifyTimestamp: Long): Single<SubmitQuizResponse> {
                return viewModel.submitQuizAnswer(answer, isAutoSubmit, modifyTimestamp)
            }

            override fun onSubmitSuccess(quizInfo: QuizInfo?, baseResponse: SubmitQuizResponse, isForce: Boolean) {
                super.onSubmitSuccess(quizInfo, baseResponse, isForce)
                Logger.d(TAG, "onSubmitSuccess isForceClose:$isForce")
                showCountDownView()
                // The inactive method is read from the view again at log time, and an empty value
                // is used if the view or that value is null.
                NormalQuizLogger.logSubmitSuccess(appLog, quizInfo, baseResponse, isForce, this@PlaybackInteractiveQuizFragment.view?.findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)?.inactiveMethod ?: "")
            }

            override fun onSubmitError(error: Throwable?, isForce: Boolean) {
                // Errors from non-forced submissions are ignored here. Only a forced submission
                // that fails moves playback to the interactive end.
                if (isForce) {
                    Logger.d(TAG, "onSubmitError isForceClose:$isForce")
                    viewModel.seekToInteractiveEnd()
                }
            }

            override fun onQuizInactive(quizInfo: QuizInfo?, inactiveMethod: String) {
                NormalQuizLogger.logInactive(appLog, quizInfo, inactiveMethod)
            }
        })

        view?.findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)?.run {
            setVisibleChangeListener(object : QuizVisibleChangeListener {
                override fun onVisibleChange(visible: Boolean, questionMode: QuestionMode?) {
                    // Playback is paused only when the quiz appears, and hiding it does not resume
                    // anything here. Every change, shown or hidden, is still passed to the
                    // optional outer listener.
                    if (visible) {
                        viewModel.tryPause()
                    }
                    quizViewVisibleChangeListener?.onVisibleChange(visible, questionMode)
                }
            })

            setOnCloseListener(View.OnClickListener {
                viewModel.seekToInteractiveEnd()
            })

            // The quiz view loads its quiz status through the ViewModel's provider.
            setLegoDataSourceContext(viewModel.legoQuizProvider)
        }
    }

    private fun showCountDownView() {
        view?.findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)?.apply {
            // When the countdown ends, playback jumps to the interactive end, the same as pressing
            // close.
            this.showCountDown {
                viewModel.seekToInteractiveEnd()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection in onAttach comes before onCreate and view creation, so viewModelFactory is
        // set before any later lifecycle step can use it.
        FragmentInjector.getComponent(QuizComponent::class.java, this).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists by onActivityCreated, so view!! holds here, and playback mode is set
        // before the user interacts with the quiz.
        view!!.findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view).setPlaybackMode(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Like onDestroy, this adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
