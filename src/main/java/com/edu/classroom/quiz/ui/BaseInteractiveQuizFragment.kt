/*
 * Base fragment that shows a live-class interactive quiz in a WebViewDynamicQuizView and routes
 * view-model data into it. In onCreateView a subclass's initView builds rootView and
 * dynamicQuizView. In onViewCreated the subclass supplies the view model. In onActivityCreated the
 * fragment observes quiz info, quiz status and enter-room answers, then wires logging, gestures,
 * the keynote provider and listeners into the quiz view. The mini-group and competition-demotion
 * flags are kept here and also pushed to the quiz view when it exists.
 */
package com.edu.classroom.quiz.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView
import edu.drariza.quiz.QuestionMode
import javax.inject.Inject
import javax.inject.Named

/**
 * QuizFragment处理直播课互动事件
 */
abstract class BaseInteractiveQuizFragment<M : BaseInteractiveQuizViewModel> : Fragment() {

    companion object {

        const val TAG = "QuizFragment"
    }

    @Inject
    @Named
    lateinit var roomId: String
    @Inject
    lateinit var appLog: EventSink

    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher

    /**
     * Assigned in onViewCreated, so it must not be read earlier; the observers in
     * onActivityCreated depend on that call order.
     */
    lateinit var viewModel: M

    /**
     * 互动题视图
     */
    var dynamicQuizView: WebViewDynamicQuizView? = null
    /**
     * 根布局
     */
    var rootView: ConstraintLayout? = null
    /**
     * mode变化监听
     */
    var quizViewVisibleChangeListener: QuizModeListener? = null

    val miniGroupQuizRatio: Float = 0.49219f

    /**
     * Raw flag as set; the public isMiniGroup() reports it only while competition demotion is off.
     */
    private var isMiniGroup = false
    private var isCompetitionDemotion = false

    /**
     * If dynamicQuizView is still null, only the local flag is stored and the view never receives
     * this value from here.
     */
    fun setMiniGroup(need: Boolean) {
        dynamicQuizView?.setMiniGroup(need)
        isMiniGroup = need
    }

    /**
     * Returns whatever initView put in rootView; if a subclass leaves it null, the fragment has no
     * view and onViewCreated is not called.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initView(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createQuizViewModel()
    }

    /**
     * Subclass hook meant to build rootView and dynamicQuizView; the default does nothing.
     */
    open fun initView(inflater: LayoutInflater, container: ViewGroup?) {
    }

    /**
     * 处理互动课有关的事件
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.getQuizInfoLiveData().observe(viewLifecycleOwner, object : Observer<QuizInfo?> {
            override fun onChanged(quizInfo: QuizInfo?) {
                QuizLogger.logDebug( "QuizFragment#quizInfoLiveData quizInfo:$quizInfo")
                handleQuizInfoChange(quizInfo)
            }
        })
        viewModel.getQuizStatusLiveData().observe(viewLifecycleOwner, object : Observer<QuizStatus?> {
            override fun onChanged(status: QuizStatus?) {
                val currentQuizInfo = viewModel.getQuizInfoLiveData().value
                Logger.d(TAG, "statusLiveData currentQuizInfo:$currentQuizInfo status:$status")
                // A status is applied only while the current quiz info is interactive; a status
                // that arrives while the quiz info is still null is dropped, because null == true
                // is false.
                if(currentQuizInfo?.isInteractive() == true) {
                    dynamicQuizView?.updateStatus(status)
                    onReceiveQuizStatus(status)
                }
            }
        })
        viewModel.getEnterRoomUserAnswerLiveData().observe(viewLifecycleOwner, object : Observer<QuizInfo?> {
            override fun onChanged(quizInfo: QuizInfo?) {
                // Null emissions are ignored, so only real enter-room answers reach the quiz
                // view's cache.
                if(quizInfo != null) {
                    handleEnterRoomUserAnswer(quizInfo)
                }
            }
        })


        // This wiring runs only if initView created the quiz view, and it runs after the observers
        // are registered.
        dynamicQuizView?.let {
            it.appLog = appLog
            // The wrapper reads quizViewVisibleChangeListener on every callback, so that listener
            // can be set or replaced after this point.
            it.visibleChangeListener = object : QuizModeListener {
                override fun onModeChanged(visible: Boolean, mode: QuestionMode?) {
                    quizViewVisibleChangeListener?.onModeChanged(visible, mode)

                }
            }

            it.setGestureHelper(gestureDetectHelper)

            it.setLegoDataSourceContext(viewModel.legoKeynoteProvider)
            it.setGestureHelper(gestureDetectHelper)
        }

        createQuizViewListeners()

        // Returning true consumes touches on the root so they do not reach views behind it. If the
        // view is null, isQuizFinished() yields null, null != true is true, and touches are still
        // consumed; they pass through only once the quiz reports finished.
        rootView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return dynamicQuizView?.isQuizFinished() != true
            }
        })

    }

    /**
     * 展示课件view
     */
    internal fun showRoot(show: Boolean) {
       // INVISIBLE hides the root but keeps its layout space, unlike GONE.
       rootView?.visibility = if(show) ConstraintLayout.VISIBLE else ConstraintLayout.INVISIBLE
    }

    /**
     * Called only for interactive quizzes, after the quiz view has already received the same
     * status.
     */
    open fun onReceiveQuizStatus(status: QuizStatus?) {

    }

    abstract fun createQuizViewModel(): M

    abstract fun createQuizViewListeners()

    abstract fun handleQuizInfoChange(quizInfo: QuizInfo?)

    private fun handleEnterRoomUserAnswer(quizInfo: QuizInfo) {
        dynamicQuizView?.cacheQuizInfo(quizInfo)
    }


    /**
     * For example, after setMiniGroup(true) and setCompetitionDemotion(true), this returns false.
     */
    fun isMiniGroup(): Boolean {
        return isMiniGroup && !isCompetitionDemotion()
    }


    fun isCompetitionDemotion(): Boolean {
        return isCompetitionDemotion
    }

    fun setCompetitionDemotion(isCompetition: Boolean) {
        dynamicQuizView?.setCompetitionDemotion(isCompetition)
        isCompetitionDemotion = isCompetition
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
