/*
 * Live-mode quiz fragment that injects its dependencies in onAttach, gets its view model from a
 * ViewModelFactory and wires the quiz view to it. Answer submissions from the view go to the view
 * model's submitQuizAnswer. Submission results and inactivity events are logged through
 * NormalQuizLogger with the injected appLog. The view's Lego data source comes from the view
 * model's legoQuizProvider, and after the base setup the view is switched out of playback mode.
 */
package edu.jalbelia.classroom.quiz.ui

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.jalbelia.classroom.quiz.ui.di.LiveQuizComponent
import edu.jalbelia.classroom.quiz.ui.normal.NormalQuizLogger
import edu.jalbelia.classroom.quiz.ui.widget.DefaultQuizViewListener
import edu.jalbelia.classroom.quiz.ui.widget.WebViewDynamicQuizView
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single
import javax.inject.Inject

class LiveInteractiveQuizFragment : BaseInteractiveQuizFragment<LiveInteractiveQuizViewModel>() {

    companion object {
        private const val TAG = "QuizFragment"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveInteractiveQuizViewModel>

    override fun createQuizViewModel(): LiveInteractiveQuizViewModel {
        // Scoped to this fragment, so the same model instance is returned across view recreation
        // while the fragment lives.
        return ViewModelProviders.of(this, viewModelFactory)
            .get(LiveInteractiveQuizViewModel::class.java)
    }

    override fun createQuizViewListeners() {
        val quizViewModel  = viewModel
        requireView().findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view).quizViewListener =
            object : DefaultQuizViewListener() {
                override fun submitQuizAnswer(answer: UserQuizAnswer, needShowRank : Boolean, costTime: Long): Single<SubmitQuizResponse> {
                    return quizViewModel.submitQuizAnswer(answer, needShowRank, costTime)
                }

                override fun onQuizSubmitted(
                    quizInfo: QuizInfo?,
                    baseResponse: SubmitQuizResponse,
                    success: Boolean
                ) {
                    // Looked up through the nullable view, so a callback arriving after the view
                    // is destroyed logs an empty inactive method.
                    val view = this@LiveInteractiveQuizFragment.view?.findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)
                    NormalQuizLogger.logSubmitResult(appLog, quizInfo, baseResponse, success, view?.inactiveMethod?:"")
                }

                override fun onQuizInactive(quizInfo: QuizInfo?, inactiveMethod: String) {
                    NormalQuizLogger.logInactive(appLog, quizInfo, inactiveMethod)
                }
            }

        val view = requireView().findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)
        view?.setLegoDataSourceContext(quizViewModel.legoQuizProvider)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection has to happen here, before onViewCreated and onActivityCreated read
        // viewModelFactory, appLog, roomId and gestureDetectHelper.
        FragmentInjector.getComponent(
            LiveQuizComponent::class.java,
            this
        ).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The base setup runs first, so listeners and observers are already attached when the mode
        // is set.
        super.onActivityCreated(savedInstanceState)
        // 设置为直播模式
        requireView().findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view).playbackMode = false
    }
}
