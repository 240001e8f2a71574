/*
 * Shows an interactive quiz inside a web-view quiz widget while a recorded class plays back, and
 * ties the quiz's actions to playback. onAttach injects the view-model factory, which
 * createQuizViewModel then needs. createQuizViewListeners wires the widget: submitted answers go
 * to the view model, and showing a quiz pauses playback. Each way of leaving a quiz (closing it, a
 * force-close submit error, or the countdown after a submit) seeks playback to the interactive
 * end. handleQuizInfoChange decides whether an incoming quiz is shown or only refreshes the web
 * view settings.
 */
package com.edu.classroom.quiz.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.ui.injection.PlaybackInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.QuizReporter
import com.edu.classroom.quiz.ui.widget.QuizActionAdapter
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single
import javax.inject.Inject

class PlaybackInteractiveQuizFragment : BaseInteractiveQuizFragment<PlaybackInteractiveQuizViewModel>() {

    /**
     * Set by inject in onAttach; as a lateinit property, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PlaybackInteractiveQuizViewModel>

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        // When a patch registered in changeQuickRedirect supports this call, the method stops
        // here, and returns the patch's result where it has one. The same check opens every method
        // and callback below.
        if (PatchProxy.proxy(arrayOf(inflater, container), this, changeQuickRedirect, false, 37274).isSupported) {
            return
        }
        // attachToRoot is false, so the inflated view is not added to container here; the cast
        // throws if the layout's root is not a ConstraintLayout.
        rootView = inflater.inflate(
            R.layout.playback_interactive_quiz_fragment, container, false
        ) as ConstraintLayout
        // Stays null if the layout lacks this id, so every later use of dynamicQuizView goes
        // through a null-safe call.
        dynamicQuizView = rootView?.findViewById(R.id.dynamic_quiz_view)
    }

    override fun createQuizViewModel(): PlaybackInteractiveQuizViewModel {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37275)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as PlaybackInteractiveQuizViewModel
        }
        // Scoped to this fragment through the injected factory, so repeated calls for the same
        // fragment yield the same view-model instance.
        return ViewModelProviders.of(this, viewModelFactory)
            .get(PlaybackInteractiveQuizViewModel::class.java)
    }

    override fun createQuizViewListeners() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37276).isSupported) {
            return
        }
        // Bridges the widget's quiz actions to the view model, the reporter and playback seeking.
        dynamicQuizView?.quizViewListener = object : QuizActionAdapter() {
            override fun submitQuizAnswer(
                answer: UserQuizAnswer,
                isForceClose: Boolean,
                isCheckEmpty: Boolean,
                usedTimeMs: Long
            ): Single<SubmitQuizResponse> {
                // The patch argument array carries Booleans as bytes: 1 for true, 0 for false.
                val patchProxyResult = PatchProxy.proxy(
                    arrayOf(
                        answer,
                        if (isForceClose) 1.toByte() else 0.toByte(),
                        if (isCheckEmpty) 1.toByte() else 0.toByte(),
                        usedTimeMs
                    ), this,
                    changeQuickRedirect, false, 37287
                )
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as Single<SubmitQuizResponse>
                }
                // Only answer, isCheckEmpty and usedTimeMs reach the view model, and its second
                // parameter receives null.
                return viewModel.submitQuizAnswer(answer, null, isCheckEmpty, usedTimeMs)
            }

            override fun getRoomUserBaseInfo(): RoomUserBaseInfo? {
                val patchProxyResult =
                    PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37289)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as RoomUserBaseInfo?
                }
                // Reads the room manager's current user info, which the return type allows to be
                // null.
                return viewModel.roomManager.roomUserInfo.value
            }

            override fun onQuizSubmitted(
                quizInfo: QuizInfo?,
                response: SubmitQuizResponse,
                isForceClose: Boolean
            ) {
                if (PatchProxy.proxy(
                        arrayOf(quizInfo, response, if (isForceClose) 1.toByte() else 0.toByte()), this,
                        changeQuickRedirect, false, 37290
                    ).isSupported
                ) {
                    return
                }
                // After base handling, a countdown starts whose completion seeks past the
                // interaction; the report gets an empty inactive method when the widget is null.
                super.onQuizSubmitted(quizInfo, response, isForceClose)
                Logger.d("QuizFragment", "onSubmitSuccess isForceClose:$isForceClose")
                showCountDownView()
                QuizReporter.reportSubmitQuiz(
                    appLog, quizInfo, response, isForceClose,
                    dynamicQuizView?.inactiveMethod ?: ""
                )
            }

            override fun onSubmitError(error: Throwable?, isForceClose: Boolean) {
                if (PatchProxy.proxy(
                        arrayOf(error, if (isForceClose) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false,
                        37291
                    ).isSupported
                ) {
                    return
                }
                // A failed submission moves playback on only when it was a force close; other
                // errors leave the quiz open.
                if (isForceClose) {
                    Logger.d("QuizFragment", "onSubmitError isForceClose:$isForceClose")
                    viewModel.seekToInteractiveEnd()
                }
            }

            override fun onInactiveMethod(quizInfo: QuizInfo?, inactiveMethod: String) {
                if (PatchProxy.proxy(
                        arrayOf(quizInfo, inactiveMethod), this, changeQuickRedirect,
                        false, 37292
                    ).isSupported
                ) {
                    return
                }
                // Reports that the quiz was shown, along with how the widget reported it being
                // inactive.
                QuizReporter.showQuiz(appLog, quizInfo, inactiveMethod)
            }

            override fun submitOptionAnswer(
                interactionId: String,
                quizQuestionId: String,
                options: Map<String, UserOptionAnswer>
            ): Single<SubmitOptionResponse>? {
                val patchProxyResult =
                    PatchProxy.proxy(
                        arrayOf(interactionId, quizQuestionId, options), this,
                        changeQuickRedirect, false, 37288
                    )
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as Single<SubmitOptionResponse>?
                }
                // Option-level submission is not offered here: null is returned rather than a
                // Single.
                return null
            }
        }
        dynamicQuizView?.playbackMode = true
        dynamicQuizView?.visibleChangeListener = object : QuizModeListener {
            override fun onModeChanged(showingQuiz: Boolean, mode: QuestionMode?) {
                if (PatchProxy.proxy(
                        arrayOf(if (showingQuiz) 1.toByte() else 0.toByte(), mode), this, changeQuickRedirect, false,
                        37285
                    ).isSupported
                ) {
                    return
                }
                // Playback pauses when a quiz appears, but hiding the quiz does not resume it
                // here.
                if (showingQuiz) {
                    viewModel.tryPause()
                }
                // The outer listener, if any, hears about the change before the root view is shown
                // or hidden to match showingQuiz.
                quizViewVisibleChangeListener?.onModeChanged(showingQuiz, mode)
                showRoot(showingQuiz)
            }
        }
        // Closing the quiz skips playback to the end of the interactive segment instead of waiting
        // for it.
        dynamicQuizView?.setOnCloseListener(View.OnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 37286).isSupported) {
                return@OnClickListener
            }
            viewModel.seekToInteractiveEnd()
        })
        // Gives the widget the view model's keynote provider as its data source.
        dynamicQuizView?.setLegoDataSourceContext(
            viewModel.legoKeynoteProvider
        )
    }

    override fun handleQuizInfoChange(quizInfo: QuizInfo?) {
        if (PatchProxy.proxy(arrayOf(quizInfo), this, changeQuickRedirect, false, 37277)
                .isSupported
        ) {
            return
        }
        // For example, a null quizInfo or one whose isInteractive() is false shows nothing and
        // only refreshes the web view settings.
        if (quizInfo != null && quizInfo.isInteractive()) {
            dynamicQuizView?.showQuiz(roomId, quizInfo)
        } else {
            dynamicQuizView?.refreshWebViewSettings()
        }
    }

    private fun showCountDownView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37278).isSupported) {
            return
        }
        // The lambda runs when the widget's countdown ends, and then seeks to the interactive end.
        dynamicQuizView?.let { dynamicQuizView ->
            dynamicQuizView.showCountDown {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37293).isSupported) {
                    return@showCountDown
                }
                viewModel.seekToInteractiveEnd()
            }
        }
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 37279).isSupported) {
            return
        }
        super.onAttach(context)
        // Injection runs after super.onAttach, so viewModelFactory is ready before the view model
        // is created.
        ComponentFinder.findComponent(PlaybackInteractiveQuizInjector::class.java, this)
            .inject(this)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37283).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {

        private const val TAG = "QuizFragment"

        /**
         * Static patch hook that every PatchProxy.proxy call in this class consults; while it is
         * null, the proxy calls report unsupported and each method runs its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
