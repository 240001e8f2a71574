/*
 * Runs a quiz panel made of a non-swipeable question pager, a bottom bar, an audio view, a report
 * view and a floating answer view, all bound to the one QuizStaticState kept in quizInfoManager.
 * Subclasses create the views in initView during onCreateView; onActivityCreated then sets the
 * title and playback flag and subscribes to the view model's quiz data, quiz id and quiz status.
 * New quiz data resets the pager, status changes drive visibility, the timer and automatic
 * submission at the end, and the quiz id picks the question page or the floating answer.
 * Submission gathers answer records from the model, may first ask for confirmation, and sends them
 * through the view model, handling the result on the main thread.
 */
package com.edu.classroom.quiz.ui.normal

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.dialog.DialogFactory
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuestionRecord
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.quiz.ui.normal.view.QuizCountDownTime
import com.edu.classroom.quiz.ui.normal.view.QuizPageCallback
import com.edu.classroom.quiz.ui.normal.view.audio.QuizAudioView
import com.edu.classroom.quiz.ui.normal.view.bottombar.BaseAnswerView
import com.edu.classroom.quiz.ui.normal.view.bottombar.BaseBottomBar
import com.edu.classroom.quiz.ui.normal.view.report.BaseReportView
import com.edu.classroom.quiz.ui.normal.view.viewpager.NonSwipeableViewPager
import com.edu.classroom.quiz.ui.normal.view.viewpager.QuizPageItem
import com.edu.classroom.quiz.ui.normal.view.viewpager.QuizQuestionAdapter
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuestionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONArray
import org.json.JSONObject

/**
 * Open base fragment whose view fields start null; a subclass must assign them in initView,
 * otherwise every null-safe view call below does nothing.
 */
open class BaseQuizStaticFragment : Fragment(), QuizPageCallback {
    /**
     * Injected room id, copied into quizInfoManager.title by initQuizInfo.
     */
    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<QuizStaticViewModel>
    /**
     * View references set by the subclass in initView; any left null turns the steps that use it
     * into no-ops.
     */
    var tvTime: QuizCountDownTime? = null
    var quizBottomBar: BaseBottomBar? = null
    var viewPager: NonSwipeableViewPager? = null
    var quizReportView: BaseReportView? = null
    var quizAudioView: QuizAudioView? = null
    var floatAnswerView: BaseAnswerView? = null
    var floatAnswerLayout: View? = null
    var quizStaticView: View? = null
    @Inject
    lateinit var appLog: EventSink
    /**
     * Last status handled by updateStatus, written only after the new status is processed so
     * branches can compare old and new (for example Begin followed by Ended).
     */
    private var quizStatus: QuizStatus? = null
    var adapter: QuizQuestionAdapter? = null
    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher
    @Inject
    lateinit var quizUiManager: QuizPanelApi
    /**
     * Created lazily, so the first access in initViewModel or submitQuiz needs viewModelFactory
     * already injected.
     */
    private val viewModel: QuizStaticViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(QuizStaticViewModel::class.java) }
    /**
     * Single state object shared with QuizReporter, the report view, audio view, bottom bar and
     * adapter, so all of them read the same model and flags.
     */
    var quizInfoManager = QuizStaticState()
    /**
     * Last audio state from onAudioStateChange, -1 before any; updateUi replays it when the shown
     * question has not changed.
     */
    private var currentPlayerState = -1
    /**
     * Question whose audio was last started; empty means none, so the first question shown with a
     * key plays its audio.
     */
    private var currentPlayerQuestionId = ""
    /**
     * Last question id received from the quiz id observer, used by goCurQuestionPage when the quiz
     * ends.
     */
    private var curQuestionId: String = ""
    /**
     * Order matters: initView must create the views before the shared state is bound to them and
     * before the adapter is built from that state; the root stays GONE until quiz data or status
     * shows it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initView(inflater, container)
        initQuizInfoManager()
        adapter = QuizQuestionAdapter(quizInfoManager)
        viewPager?.adapter = adapter
        viewPager?.swipeable = false
        // ViewPager treats limits below 1 as 1, so neighbouring pages are still kept.
        viewPager?.offscreenPageLimit = 0
        quizStaticView?.visibility = View.GONE
        initActions()
        return quizStaticView
    }

    private fun initQuizInfoManager() {
        QuizReporter.setQuizInfoManager(quizInfoManager)
        quizReportView?.bindQuizInfoManager(quizInfoManager)
        quizAudioView?.setQuizInfoManager(quizInfoManager)
        quizBottomBar?.attachQuizInfoManager(quizInfoManager)
    }

    open fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        // no op
    }

    private fun initActions() {
        // Report item click: hides the report and jumps to the question without animation.
        quizReportView?.onClickQuestion = { questionId, enableBackToReport ->
            if (quizInfoManager.model != null) {
                quizReportView?.visibility = View.GONE
                goQuestionPage(questionId)
                adapter?.let {
                    val index = it.indexOfQuestion(questionId)
                    // Example: with 5 questions and the clicked one at index 4, onPageChanged(4)
                    // is called directly, so the bottom bar and audio refresh even if the pager
                    // raises no page selection.
                    if (index == it.count - 1) {
                        onPageChanged(index)
                    }
                }
                quizUiManager.notifySubmit()
                QuizReporter.reportQuizClick(questionId, enableBackToReport)
            } else {
                QuizLogger.logWarning("quiz report index is clicked, but mQuizInfo is null", null)
            }
        }
        // Detail button: same jump as an item click, but a null question id only logs a warning
        // and there is no last-page handling.
        quizReportView?.onClickDetailBtn = { questionId ->
            if (quizInfoManager.model != null && questionId != null) {
                quizReportView?.visibility = View.GONE
                goQuestionPage(questionId)
                quizUiManager.notifySubmit()
                QuizReporter.startQuestion(questionId)
            } else {
                QuizLogger.logWarning("quiz report index is clicked, but mQuizInfo is null", null)
            }
        }
        quizAudioView?.setQuizInfoListener(this)
        quizBottomBar?.quizInfoListener = this
        // Going back to the report releases the audio player first so no question audio keeps
        // playing behind the report.
        quizBottomBar?.setOnClickBackToReport {
            quizAudioView?.releasePlayer()
            quizReportView?.refreshReport()
            quizReportView?.visibility = View.VISIBLE
            quizUiManager.notifySubmit()
            QuizReporter.reportBackClick()
        }
        quizBottomBar?.setOnClickNext { onClickNext() }
        quizBottomBar?.setOnClickPrevious { view -> onClickPrevious() }
        quizBottomBar?.setOnSubmitQuiz { view -> submitQuiz(false, false) }
        setGestureHelper(gestureDetectHelper)
    }

    /**
     * Reached from the page listener and from direct calls; updates visibility and audio, marks
     * the active page in the adapter, and binds the question to the bottom bar when the adapter
     * has one for that position.
     */
    private fun onPageChanged(position: Int) {
        updateUi(position)
        adapter?.setActivePosition(position)
        val questionInfo = adapter?.getQuestionInfo(position)
        if (questionInfo != null) {
            quizBottomBar?.bindQuestion(questionInfo)
        }
    }

    private fun onClickPrevious() {
        // Clamped at 0, so pressing previous on the first page leaves the pager there.
        viewPager?.currentItem = Math.max(0, (viewPager?.currentItem ?: 0) - 1)
        quizUiManager.notifySubmit()
        QuizReporter.reportLastClick()
    }

    private fun onClickNext() {
        // No upper bound here; ViewPager clamps an index past the end to the last page.
        viewPager?.apply {
            currentItem += 1
        }
        quizUiManager.notifySubmit()
        QuizReporter.reportNextClick()
    }

    /**
     * Runs after onCreateView, so views and adapter exist before observers fire; initQuizInfo must
     * precede initViewModel so the loaded flag and quizStatus are set before the first status
     * arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initQuizInfo()
        initViewModel()
    }

    private fun initQuizInfo() {
        quizInfoManager.title = roomId
        // Only the Playback scene counts as loaded; there quizStatus starts as QuizUnInit, which
        // changes how the first Begin and Ended are handled.
        quizInfoManager.loaded = scene == Scene.Playback
        if (quizInfoManager.loaded) {
            quizStatus = QuizStatus.QuizUnInit
        }
        QuizReporter.setAppLog(appLog)
    }

    private fun initViewModel() {
        // Observers follow the view lifecycle; only null or non-interactive quizzes are handled,
        // interactive ones are ignored here.
        viewModel.quizData.observe(viewLifecycleOwner, Observer<QuizInfo?>{ quizInfo ->
            if (quizInfo == null || !quizInfo.isInteractive) {
                initQuiz(quizInfo)
            }
        })
        // Acts only in the Live scene or when the state is playable; an id that does not match the
        // loaded model yields null, which showQuestionPage ignores.
        viewModel.quizId.observe(viewLifecycleOwner, Observer<String?>{ id ->
            if (scene === Scene.Live || quizInfoManager.isPlayable) {
                // The service gives the quiz's id; the page to show is that quiz's question (the service's current one).
                showQuestionPage(quizInfoManager.model?.takeIf { it.quizId == id }?.questionList?.firstOrNull()?.questionId)
            }
        })
        // Reads the current quiz data so status changes for interactive quizzes are skipped like
        // their data.
        viewModel.quizStatus.observe(viewLifecycleOwner, Observer<QuizStatus>{ quizStatus ->
            val quizInfo = viewModel.quizData.value
            if (quizInfo == null || !quizInfo.isInteractive) {
                updateStatus(quizStatus)
            }
        })
    }

    /**
     * A null quiz hides the panel (only when loaded); the same quiz id just replaces the model and
     * keeps the current page; a new id resets the bottom bar, pager and adapter and starts at
     * question 0.
     */
    private fun initQuiz(quiz: QuizInfo?) {
        if (quiz == null) {
            hideBottomBar()
        } else {
            if (quizInfoManager.model != null && quiz.quizId == quizInfoManager.model?.quizId) {
                quizInfoManager.model = quiz
                return
            }
            quizInfoManager.model = quiz
            QuizReporter.reportQuizPageShow(quiz)
            quizBottomBar?.clearState()
            // Clearing first keeps exactly one page listener when several quizzes arrive in a row.
            viewPager?.clearOnPageChangeListeners()
            viewPager?.addOnPageChangeListener(pageChangeListener)
            adapter?.refreshItems()
            quizStaticView?.visibility = View.VISIBLE
            viewPager?.currentItem = 0
            // Posted so it runs after the pager has laid out the refreshed items.
            viewPager?.post {
                onPageChanged(0)
            }
            // An already answerable quiz goes straight to the report or first page through
            // enterReportPage.
            if (quizInfoManager.isAnswerable) {
                enterReportPage()
            }
        }
    }

    /**
     * Needs both a model and a status, otherwise the panel is hidden through hideBottomBar.
     */
    private fun updateStatus(status: QuizStatus?) {
        if (quizInfoManager.model != null && status != null) {
            updateUi(viewPager?.currentItem ?: 0)
            when (status) {
                QuizStatus.QuizBegin -> {
                    quizStaticView?.visibility = View.VISIBLE
                    QuizReporter.showQuiz(appLog, quizInfoManager.model, "")
                    // do start count down sequence
                    tvTime?.startTimer()
                    // QuizUnInit is only set in playback, so there the adapter is refreshed on the
                    // first Begin.
                    if (quizStatus === QuizStatus.QuizUnInit) {
                        adapter?.notifyDataSetChanged()
                    }
                    if (!quizInfoManager.isAnswerable) {
                        goFirstQuestionPage()
                    } else {
                        enterReportPage()
                    }
                }
                QuizStatus.QuizEnded -> {
                    quizStaticView?.visibility = View.VISIBLE
                    tvTime?.hideTimer()
                    // Example: live quiz goes Begin then Ended while not answerable: answers are
                    // submitted as a timeout, the confirm dialog is closed, and after 1000 ms the
                    // current question page is shown; in playback (from QuizUnInit) it is shown at
                    // once.
                    if (quizStatus === QuizStatus.QuizBegin) {
                        if (!quizInfoManager.isAnswerable && !quizInfoManager.loaded) { // quiz ended but not answer
                            submitQuiz(true, false)
                        }
                        hideSubmitConfirmDialog()
                        viewPager?.postDelayed({ goCurQuestionPage() }, 1000)
                    } else if (quizStatus === QuizStatus.QuizUnInit) {
                        // show last status page
                        goCurQuestionPage()
                    }
                    quizAudioView?.releasePlayer()
                }
                else -> {
                    // Other statuses keep the panel visible only when the quiz can already be
                    // answered, otherwise hide it and stop audio.
                    if (quizInfoManager.isAnswerable) {
                        QuizReporter.showQuiz(appLog, quizInfoManager.model, "")
                        quizStaticView?.visibility = View.VISIBLE
                    } else {
                        quizStaticView?.visibility = View.GONE
                        quizAudioView?.releasePlayer()
                    }
                }
            }
            quizStatus = status
        } else {
            hideBottomBar()
        }
    }

    /**
     * Null or empty ids are ignored; the id is stored for later, and once the quiz is ended or
     * playable the floating answer is shown instead of paging.
     */
    private fun showQuestionPage(questionId: String?) {
        if (questionId.isNullOrEmpty()) {
            return
        }
        this.curQuestionId = questionId
        if (quizInfoManager.isEndedOrPlayable) {
            showFloatingQuizAnswer(questionId) // static page don't go question page
            return
        }
        goQuestionPage(questionId)
    }

    /**
     * An unknown id or missing adapter gives index -1, so nothing moves; a found index jumps
     * without animation.
     */
    private fun goQuestionPage(questionId: String) {
        adapter?.apply {
            val index = adapter?.indexOfQuestion(questionId) ?: -1
            val itemCount = adapter?.count ?: 0
            if (index != -1 && index < itemCount)
                viewPager?.setCurrentItem(index, false)
        }
    }

    /**
     * Four cases: ended or playable shows the stored question's floating answer, or the first
     * question's when none is stored; otherwise it pages to the stored question, or to page 0.
     */
    private fun goCurQuestionPage() {
        if (quizInfoManager.isEndedOrPlayable) {
            // if curQuestionId is empty, go ppt first page
            if (curQuestionId.isNotEmpty()) {
                showFloatingQuizAnswer(curQuestionId)
            } else {
                goFirstQuestionPdfPage()
                updateUi(0)
            }
        } else {
            // go question page
            if (curQuestionId.isNotEmpty()) {
                goQuestionPage(curQuestionId)
            } else {
                // onPageChanged is called directly because the listener is not triggered when the
                // item does not change.
                viewPager?.setCurrentItem(0, false)
                onPageChanged(0)
            }
        }
    }

    private fun goFirstQuestionPdfPage() {
        quizInfoManager.model?.questionList?.getOrNull(0)?.let {
            showFloatingQuizAnswer(it.questionId)
        }
    }

    private fun goFirstQuestionPage() {
        quizInfoManager.model?.questionList?.getOrNull(0)?.let {
            goQuestionPage(it.questionId)
        }
    }

    /**
     * Two modes: ended or playable hides pager, audio, report and bottom bar and shows the
     * floating answer only outside playback; otherwise the pager and bottom bar are shown and
     * audio follows the question.
     */
    private fun updateUi(position: Int) {
        if (quizBottomBar != null) {
            quizBottomBar?.onQuestionUpdated(position, adapter?.count ?: 0, adapter?.getQuestionInfo(position))
        }
        if (quizInfoManager.isEndedOrPlayable) {
            quizUiManager.notifyIndexChanged(0)
            viewPager?.visibility = View.GONE
            quizAudioView?.visibility = View.GONE
            quizReportView?.visibility = View.GONE
            quizBottomBar?.visibility = View.GONE
            if (!quizInfoManager.loaded) {
                setFloatAnswerVisibility(View.VISIBLE)
            }
            tvTime?.hideTimer()
        } else {
            quizUiManager.notifyIndexChanged(View.GONE)
            val questionInfo = adapter?.getQuestionInfo(position)
            viewPager?.visibility = View.VISIBLE
            quizBottomBar?.visibility = View.VISIBLE
            setFloatAnswerVisibility(View.GONE)
            // Before the quiz is answerable, the audio view shows only when the question has a
            // questionKey; a new question starts its audio, the same question replays the stored
            // state to refresh the controls.
            if (!quizInfoManager.isAnswerable) {
                if (questionInfo != null) {
                    quizAudioView?.visibility = if (TextUtils.isEmpty(questionInfo.questionKey)) View.GONE else View.VISIBLE
                    if (!TextUtils.equals(currentPlayerQuestionId, questionInfo.questionId)) {
                        quizAudioView?.playQuestionAudio(questionInfo)
                    } else {
                        if (!TextUtils.isEmpty(questionInfo.questionKey)) {
                            onAudioStateChange(currentPlayerState)
                        }
                    }
                } else {
                    quizAudioView?.visibility = View.GONE
                }
                // Cleared to empty when there is no question, so the next page with a question
                // plays its audio.
                currentPlayerQuestionId = questionInfo?.questionId ?: ""
            } else {
                quizAudioView?.visibility = View.GONE

            }
        }
    }

    /**
     * Needs model, interactive flag and quizInfo; an answered quiz shows the report with the
     * recorded time, otherwise the pager returns to the first question.
     */
    private fun enterReportPage() {
        tvTime?.hideTimer()
        if (quizInfoManager.model != null && quizInfoManager.isInteractive && quizInfoManager.quizInfo != null) {
            if (quizInfoManager.isAnswered) {
                quizReportView?.setTime(quizInfoManager.time)
                quizReportView?.refreshReport()
                quizReportView?.visibility = View.VISIBLE
                QuizReporter.markQuizStart()
            } else {
                viewPager?.setCurrentItem(0, false)
                viewPager?.post {
                    onPageChanged(0)
                }
            }
        }
    }

    /**
     * Only acts in playback; in live the panel is left as is.
     */
    private fun hideBottomBar() {
        if (quizInfoManager.loaded) {
            setFloatAnswerVisibility(View.GONE)
            hideSubmitConfirmDialog()
            quizStaticView?.visibility = View.GONE
            quizUiManager.notifyIndexChanged(0)
            quizAudioView?.releasePlayer()
        }
    }

    /**
     * Values other than VISIBLE and GONE are ignored; GONE also resets the floating answer view.
     */
    private fun setFloatAnswerVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                floatAnswerLayout?.visibility = View.VISIBLE
                floatAnswerView?.visibility = View.VISIBLE
            }
            View.GONE -> {
                floatAnswerLayout?.visibility = View.GONE
                floatAnswerView?.visibility = View.GONE
                floatAnswerView?.reset()
            }
        }
    }

    /**
     * Looks the id up in the model's question list; an unknown id changes nothing, a found one
     * hides the bottom bar and shows its answer.
     */
    private fun showFloatingQuizAnswer(questionId: String?) {
        if (quizInfoManager.model == null || questionId == null) {
            return
        }
        val questionInfo = quizInfoManager.model
                ?.questionList
                ?.find { it != null && questionId == it.questionId }
        if (questionInfo != null) {
            quizBottomBar?.visibility = View.GONE
            floatAnswerLayout?.visibility = View.VISIBLE
            floatAnswerView?.visibility = View.VISIBLE
            floatAnswerView?.updateAnswer(questionInfo, quizInfoManager.loaded, quizInfoManager.isAnswerable, true)
        }
    }

    /**
     * Page callbacks fall back to position 0 when there is no pager.
     */
    override fun getCurrentItem(): Int {
        return viewPager?.currentItem ?: 0
    }

    override fun getCurrentQuestionInfo(): QuizQuestionInfo? {
        return adapter?.getQuestionInfo(viewPager?.currentItem ?: 0)
    }

    override fun getCurrentQuestionItemData(): QuizPageItem? {
        return adapter?.getItem(viewPager?.currentItem ?: 0)
    }

    /**
     * Pauses whatever the current page is playing when the audio view reports its audio is ready.
     */
    override fun onPageAudioOk() {
        adapter?.pausePage(viewPager?.currentItem ?: 0)
    }

    // show submit confirm dialog
    private fun showSubmitConfirmDialog() {
        // Does nothing when the fragment is not attached to an activity.
        val activity = activity
        if (activity != null) {
            val childFragmentManager = childFragmentManager
            // Looking up by tag reuses an existing dialog, so repeated submit attempts never stack
            // dialogs.
            var confirmDialog = childFragmentManager.findFragmentByTag(SUBMIT_CONFIRM_TAG)
            if (confirmDialog == null) {
                // The right button confirms and calls submitQuiz with hasConfirmed true, which
                // skips the unanswered check; the left button only dismisses.
                confirmDialog = UiConfig.getInstance().dialog.createDialog(
                        DialogFactory.Builder(activity)
                                .setTitleRes(R.string.quiz_unfinished_tips)
                                .setRightTextRes(R.string.common_dialog_ok)
                                .setLeftListener(object : DialogFactory.ButtonListener {
                                    override fun onClick(dialog: DialogFragment) {
                                        dialog.dismissAllowingStateLoss()
                                        QuizReporter.reportSubmitWindowClick("no")
                                    }
                                })
                                .setRightListener(object : DialogFactory.ButtonListener {
                                    override fun onClick(dialog: androidx.fragment.app.DialogFragment) {
                                        dialog.dismissAllowingStateLoss()
                                        submitQuiz(false, true)
                                        QuizReporter.reportSubmitWindowClick("yes")
                                    }
                                })
                )
                // commitAllowingStateLoss avoids an exception when the state has already been
                // saved.
                childFragmentManager
                        .beginTransaction()
                        .add(confirmDialog, SUBMIT_CONFIRM_TAG)
                        .commitAllowingStateLoss()
            } else {
                childFragmentManager
                        .beginTransaction()
                        .show(confirmDialog)
                        .commitAllowingStateLoss()
            }
            QuizReporter.reportSubmitWindowShow()
        }
    }

    /**
     * Dismisses the confirm dialog if one is attached; no-op otherwise.
     */
    private fun hideSubmitConfirmDialog() {
        val childFragmentManager = childFragmentManager
        val dialog = childFragmentManager.findFragmentByTag(SUBMIT_CONFIRM_TAG) as? DialogFragment
        dialog?.dismissAllowingStateLoss()
    }

    /**
     * Only for non-interactive quizzes. isTimeout marks an automatic submit at quiz end,
     * hasConfirmed a submit after the dialog; the submit state is shown at the start and hidden on
     * every early exit or handled result.
     */
    fun submitQuiz(isTimeout: Boolean, hasConfirmed: Boolean) {
        if (quizInfoManager.model != null && quizInfoManager.model?.isInteractive == false) {
            quizBottomBar?.updateSubmitState(View.VISIBLE)
            quizAudioView?.releasePlayer()
            var rightNum = 0
            val tasks = ArrayList<QuestionRecord>()
            var hasUndone = false
            // Example: 3 questions, one without a record and one with empty selectedOptions gives
            // 2 tasks and hasUndone true; rightNum counts records whose isRight is true.
            quizInfoManager.model?.questionList?.let {
                for (questionInfo in it) {
                    if (questionInfo.answerRecord != null) {
                        val record = questionInfo.answerRecord
                        record.questionId = questionInfo.questionId
                        tasks.add(record)
                        if (record.isRight == true) rightNum++
                        if (record.selectedOptions == null || record.selectedOptions.size == 0) hasUndone = true
                    } else hasUndone = true
                }
            }
            // A manual submit with unanswered questions asks first; timeout or confirmed submits
            // proceed.
            if (hasUndone && !isTimeout && !hasConfirmed) {
                showSubmitConfirmDialog()
                quizBottomBar?.updateSubmitState(View.GONE)
                return
            }
            // Records are stored on the model before the network call, whether it succeeds or not.
            quizInfoManager.model?.userQuestionRecords = UserQuestionRecords()
            quizInfoManager.model?.userQuestionRecords?.userQuestionRecords = tasks
            // A timeout with no records sends nothing.
            if (isTimeout && tasks.size == 0) {
                quizBottomBar?.updateSubmitState(View.GONE)
                return
            }
            val quizId = quizInfoManager.model?.quizId ?: ""
            // The JSON copy is used only in the error report; a failure while building it leaves
            // the entries added so far.
            val answerDetail = JSONArray()
            try {
                for (record in tasks) {
                    val questionRecord = JSONObject()
                    questionRecord.put("question_id", record.questionId)
                    questionRecord.put("user_answers", record.userAnswers)
                    questionRecord.put("is_right", record.isRight)
                    answerDetail.put(questionRecord)
                }
            } catch (ignored: Exception) {
            }

            // Keyed by question id, so a repeated id keeps its last record.
            val questionMap = HashMap<String, UserQuestionAnswer>()
            for (record in tasks) {
                val answer = UserQuestionAnswer.Builder()
                        .question_id(record.questionId)
                        .user_answers(record.userAnswers)
                        .build()
                questionMap[record.questionId] = answer
            }
            val quizAnswer = UserQuizAnswer.Builder()
                    .quiz_id(quizId)
                    .user_question_answer_map(questionMap)
                    .build()
            // Stays 0 when there is no timer view.
            var costTime: Long = 0
            tvTime?.let {
                costTime = it.costTime
            }
            // Work runs on the IO scheduler and results arrive on the main thread, where views can
            // be touched.
            viewModel.submitAnswer(quizAnswer, isTimeout, costTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<SubmitQuizResponse> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(baseResponse: SubmitQuizResponse) {
                            QuizReporter.reportSubmitQuiz(appLog, quizInfoManager.model,
                                    baseResponse, isTimeout, "")
                            // The result is applied only for a manual submit and only while the
                            // same quiz is still loaded.
                            if (!isTimeout && quizInfoManager.model != null && quizId == quizInfoManager.model?.quizId) {
                                quizInfoManager.time = baseResponse.user_quiz_record.time_cost
                                enterReportPage()
                                quizBottomBar?.updateSubmitState(View.GONE)
                            }
                            context?.let {
                                if (isTimeout) {
                                    UiConfig.getInstance().toast.showToast(it, "老师已结束测验")
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            val isApiError = e is ApiServerException
                            // Errors that are not ApiServerException are reported with a fixed
                            // code instead of errNo.
                            val errCode = if (e is ApiServerException) e.errNo else -123456
                            QuizReporter.reportQuizSubmit(quizId, 0, rightNum, errCode,
                                    e.message, answerDetail.toString(), isTimeout)
                            // Manual submits of the still-loaded quiz get a network or submit
                            // error toast depending on the error type.
                            if (!isTimeout && quizInfoManager.model != null && quizId == quizInfoManager.model?.quizId) {
                                quizBottomBar?.updateSubmitState(View.GONE)
                                context?.let {
                                    if (!isApiError) {
                                        UiConfig.getInstance().toast
                                                .showToast(it, R.string.weak_net_error)
                                    } else {
                                        UiConfig.getInstance().toast
                                                .showToast(it, R.string.quiz_submit_error)
                                    }
                                }
                            }
                        }
                    })

        }
    }

    /**
     * Stores the state for updateUi; states 0 and 1 stop early outside playback when the current
     * page has no question, every other state makes the pager non-swipeable.
     */
    override fun onAudioStateChange(@AudioPlayState state: Int) {
        currentPlayerState = state
        when (state) {
            0, 1 -> if (!quizInfoManager.loaded && getCurrentQuestionItemData()?.questionInfo == null) return
            else -> viewPager?.swipeable = false
        }
        quizBottomBar?.onAudioPlayStateChanged(state)
        quizAudioView?.setSoundBarState(state)
    }

    /**
     * Reporter timers restart each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        QuizReporter.resetTimers()
    }

    /**
     * Page exit is reported on pause, so leaving the screen is logged even without detaching.
     */
    override fun onPause() {
        super.onPause()
        QuizReporter.reportPageExit()
    }

    override fun onDetach() {
        super.onDetach()
        QuizReporter.reportPageExit()
    }

    /**
     * Resets the shared state and releases timer, animator, audio and pages; wrapped in try so a
     * failing release does not escape, and released views are nulled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        QuizReporter.release()
        quizInfoManager.reset()
        try {
            tvTime?.cancelTimer()
            quizBottomBar?.cancelStretchAnimator()
            quizBottomBar = null
            quizAudioView?.releasePlayer()
            quizAudioView = null
            viewPager?.clearOnPageChangeListeners()
            adapter?.releaseAllPages()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Only page selection matters; scroll callbacks are ignored.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            onPageChanged(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Forwards pager touches to the dispatcher; returning false lets the pager still handle them;
     * a null dispatcher leaves the pager as is.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setGestureHelper(dispatcher: TouchGestureDispatcher?) {
        if (dispatcher == null) {
            return
        }
        viewPager?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                dispatcher.dispatchTouchEvent(event)
                return false
            }
        })
    }

    companion object {
        const val TAG = "QuizStaticView"
        /**
         * Tag for the submit confirm dialog in the child fragment manager, shared by show and
         * hide.
         */
        private const val SUBMIT_CONFIRM_TAG = "classroom_quiz_submit"

    }
}
