/*
 * Binds a quiz view model to the WebViewDynamicQuizView in the fragment layout. Subclasses supply
 * the view model, which is created in onViewCreated, and the view listeners, which are attached at
 * the end of onActivityCreated. The observers registered there read viewModel, so it must already
 * exist at that point. Quiz info and status changes reach the view only while the current quiz
 * info is valid, and a quiz result is handed to the view as cached quiz info. The view's
 * visibility callback is relayed to an optional outer listener.
 */
package edu.jalbelia.classroom.quiz.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.jalbelia.classroom.quiz.ui.widget.QuizVisibleChangeListener
import edu.jalbelia.classroom.quiz.ui.widget.WebViewDynamicQuizView
import edu.drariza.quiz.QuestionMode
import javax.inject.Inject
import javax.inject.Named

/**
 * 互动答题 Fragment 基类，将 ViewModel 中的答题信息与状态同步到 WebViewDynamicQuizView
 */
abstract class BaseInteractiveQuizFragment<M : LiveInteractiveQuizViewModel> :
    Fragment(R.layout.classroom_interactive_quiz_fragment) {

    companion object {
        const val TAG = "QuizFragment"
    }

    /**
     * Set in onViewCreated from createQuizViewModel; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var viewModel: M

    @Inject
    @Named
    lateinit var roomId : String

    @Inject
    lateinit var appLog: AppLog

    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper

    var quizViewVisibleChangeListener: QuizVisibleChangeListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createQuizViewModel()

    }

    /**
     * Called on every view creation; the returned model replaces viewModel.
     */
    abstract fun createQuizViewModel(): M

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view is looked up on each change, and the safe call skips the update if the layout
        // has no such view.
        viewModel.quizInfo.observe(viewLifecycleOwner, Observer {
            Logger.d(TAG, "quizInfoLiveData quizInfo:$it")
            if (it != null && it.isQuizValid()) {
                // 展示答题卡
                val quizView = requireView()
                    .findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)
                quizView?.showQuiz(roomId, it)
            }
        })

        // Status is applied only against a valid current quiz info, so a status that arrives
        // before valid quiz info is not forwarded by this observer.
        viewModel.status.observe(viewLifecycleOwner, Observer {
            val currentQuizInfo = viewModel.quizInfo.value
            Logger.d(TAG, "statusLiveData currentQuizInfo:$currentQuizInfo status:$it")
            if (currentQuizInfo != null && currentQuizInfo.isQuizValid()) {
                val quizView = requireView()
                    .findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)
                quizView?.updateStatus(it)
            }
        })

        viewModel.quizResult.observe(viewLifecycleOwner, Observer {
            it?.run {
                handleEnterRoomUserAnswer(this)
            }
        })

        requireView().findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)?.let {
            it.appLog = appLog
            // Wrapped so that quizViewVisibleChangeListener is read when the callback fires;
            // assigning it after this setup still takes effect.
            it.visibleChangeListener = object : QuizVisibleChangeListener{
                override fun onVisibleChanged(isVisible: Boolean, mode: QuestionMode?) {
                    quizViewVisibleChangeListener?.onVisibleChanged(isVisible, mode)
                }
            }
            it.gestureHelper = gestureDetectHelper
        }

        // Runs after the view already has its log, visibility listener and gesture helper.
        createQuizViewListeners()
    }

    /**
     * 进入教室时已经提交过答案
     */
    private fun handleEnterRoomUserAnswer(quizInfo: QuizInfo) {
        val quizView = requireView().findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)
        quizView?.let {
            //缓存quiz
            quizView.cacheQuizInfo(quizInfo)
        }
    }

    abstract fun createQuizViewListeners()

}
