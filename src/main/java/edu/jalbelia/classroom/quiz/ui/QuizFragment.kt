/*
 * Hosts the normal quiz view and connects it to a fragment-scoped QuizViewModel. Dependencies are
 * injected in onAttach, and onActivityCreated then observes quiz info, question ids and status,
 * forwarding each to the view unless the current quiz is interactive. A listener routes answer
 * submission from the view to the view model and sends results and inactivity to QuizLogHelper.
 * The same listener asks the fragment to show or hide a confirm dialog, which is kept in the child
 * fragment manager under one fixed tag. onDestroyView tears the view down.
 */
package edu.jalbelia.classroom.quiz.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.log.AppLog2
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.ToastProvider
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.dialog.DialogHelper
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.quiz.api.QuizStatus
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.jalbelia.classroom.quiz.ui.manager.QuizUiManager
import edu.jalbelia.classroom.quiz.ui.di.QuizFragmentComponent
import edu.jalbelia.classroom.quiz.ui.widget.KeynoteQuizView
import edu.jalbelia.classroom.quiz.ui.widget.QuizViewListenerAdapter
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import kotlinx.android.synthetic.main.classroom_normal_quiz_fragment.*

class QuizFragment : Fragment(R.layout.classroom_normal_quiz_fragment){

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<QuizViewModel>

    @Inject
    lateinit var appLog: AppLog2

    @Inject
    lateinit var quizUiManager: QuizUiManager

    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper

    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    lateinit var scene: Scene

    // Lazy so the view model is first created in onActivityCreated, after onAttach has set
    // viewModelFactory; reading it before injection would throw for the uninitialized lateinit.
    private val viewModel: QuizViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(QuizViewModel::class.java)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Must run before any injected field is read, which is why it sits in onAttach, ahead of
        // onActivityCreated.
        Injector.get<QuizFragmentComponent>(this).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        normal_quiz_view.setAppLog(appLog)
        normal_quiz_view.setPlaybackMode(scene == Scene.Playback)
        viewModel.quizInfo.observe(viewLifecycleOwner, Observer {
            // A null value has no questionMode, so it does not match Interactive and is passed
            // through to showQuiz.
            if (it?.questionMode == QuestionMode.Interactive) {
                // interactive questions are not shown in this view
                return@Observer
            }
            normal_quiz_view?.showQuiz(roomId, it)
        })

        // Questions are pushed to the view only in the Live scene; in other scenes these emissions
        // are ignored.
        viewModel.questionIds.observe(viewLifecycleOwner, Observer {
            if (scene == Scene.Live)
                normal_quiz_view.showQuestion(it)
        })

        viewModel.status.observe(viewLifecycleOwner, Observer {
            // Checks the latest quiz info instead of the status itself; while no quiz info has
            // arrived, the comparison is false and the status goes through.
            if (viewModel.quizInfo.value?.questionMode == QuestionMode.Interactive)
                return@Observer
            normal_quiz_view?.updateStatus(it)
        })

        normal_quiz_view.setQuizViewListener(object : QuizViewListenerAdapter() {
            override fun submitAnswer(answer: UserQuizAnswer): Single<SubmitQuizResponse> {
                return viewModel.submitAnswer(answer)
            }

            override fun onSubmitResult(quizInfo: QuizInfo?, baseResponse: SubmitQuizResponse, success: Boolean) {
                // An empty string is passed as the last argument.
                QuizLogHelper.logSubmitResult(appLog, quizInfo, baseResponse, success, "")
            }

            override fun showSubmitConfirm() {
                showSubmitConfirmDialog()
            }

            override fun hideSubmitConfirm() {
                hideSubmitConfirmDialog()
            }

            override fun onInactive(quizInfo: QuizInfo?, inactiveMethod: String) {
                QuizLogHelper.logInactive(appLog, quizInfo, inactiveMethod)
            }
        })
        normal_quiz_view?.setGestureHelper(gestureDetectHelper)
        normal_quiz_view?.setUIManager(quizUiManager)
    }

    private fun onQuizSubmitSuccess(response: SubmitQuizResponse) {

    }

    private fun showSubmitConfirmDialog() {
        // Does nothing when the fragment has no activity, because the dialog builder needs one.
        activity?.let { activity ->
            val fm = childFragmentManager
            // Looking up the fixed tag first stops repeated show requests from stacking several
            // copies of the dialog.
            val existed = fm.findFragmentByTag("classroom_quiz_submit")
            if (existed == null) {
                ToastProvider.get().getDialogHelper().create(
                    DialogHelper.Builder(activity)
                        .message(R.string.classroom_quiz_unfinished_tips)
                        .positiveButton(R.string.classroom_common_dialog_ok)
                        .dismissListener(DismissOnClickListener())
                        .clickListener(object: DialogHelper.ClickListener{
                            override fun onClick(dialog: DialogFragment) {
                                dialog.dismissAllowingStateLoss()
                                // Confirming closes the dialog, then starts a manual submission
                                // (isAuto false) that still checks for unfinished answers.
                                normal_quiz_view.submitAnswers(isAuto =  false, needCheckUnfinished = true)
                            }
                        })
                ).also {
                    // commitAllowingStateLoss avoids the exception a plain commit throws after
                    // onSaveInstanceState, at the cost that the dialog may not be restored.
                    fm.beginTransaction().add(it, "classroom_quiz_submit").commitAllowingStateLoss()
                }
            } else {
                // An existing dialog is shown again instead of being rebuilt.
                fm.beginTransaction().show(existed).commitAllowingStateLoss()
            }
        }
    }

    private fun hideSubmitConfirmDialog() {
        val tag = "classroom_quiz_submit"
        val existed = childFragmentManager.findFragmentByTag(tag)
        (existed as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Lets the quiz view release its own resources when the fragment's view goes away.
        normal_quiz_view?.destroy()
    }

    companion object

}
