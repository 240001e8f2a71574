/*
 * Runs a quiz screen made of a question pager, an audio view, a bottom bar, a report view and an
 * optional floating answer panel, all sharing one QuizInfoManager owned by the fragment. A
 * subclass binds the views in initView; onCreateView then hands them the manager and wires their
 * click callbacks, and onActivityCreated applies room and scene data before observing the view
 * model's LiveData for quiz info, hinted question ids and quiz status. Each status update moves
 * the screen between hidden, answering, auto-submit and report states, comparing against the
 * previously stored status to detect transitions. Submitting gathers each question's answer state,
 * may ask for confirmation when answers are blank, and sends them through the view model on an IO
 * thread, handling the reply on the main thread.
 */
package edu.jalbelia.classroom.quiz.ui.normal

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.dialog.DialogFactory
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.quiz.api.QuizStatus
import edu.jalbelia.classroom.quiz.api.log.QuizLog
import edu.jalbelia.classroom.quiz.api.model.AnswerSheet
import edu.jalbelia.classroom.quiz.api.model.AnswerState2
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo
import edu.jalbelia.classroom.quiz.ui.manager.QuizUIManager
import edu.jalbelia.classroom.quiz.ui.normal.view.QuizCountDownTime
import edu.jalbelia.classroom.quiz.ui.normal.view.QuizInfoListener
import edu.jalbelia.classroom.quiz.ui.normal.view.audio.QuizAudioView
import edu.jalbelia.classroom.quiz.ui.normal.view.bottombar.BaseAnswerView
import edu.jalbelia.classroom.quiz.ui.normal.view.bottombar.BaseBottomBar
import edu.jalbelia.classroom.quiz.ui.normal.view.report.BaseReportView
import edu.jalbelia.classroom.quiz.ui.normal.view.viewpager.NonSwipeableViewPager
import edu.jalbelia.classroom.quiz.ui.normal.view.viewpager.QuizItemData
import edu.jalbelia.classroom.quiz.ui.normal.view.viewpager.QuizQuestionAdapter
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
 * Open so a subclass can supply the layout through initView; the fragment is also the
 * QuizInfoListener that the audio view and bottom bar call back into.
 */
open class BaseQuizStaticFragment : Fragment(), QuizInfoListener {
    /**
     * Factory behind the lazy viewModel; it must be injected before viewModel is first read, which
     * first happens in initViewModel during onActivityCreated.
     */
    @Inject
    lateinit var viewModelFactory : ViewModelFactory<QuizStaticViewModel>

    /**
     * Room id handed to the QuizInfoManager in initQuizInfo.
     */
    @Inject
    @Named
    lateinit var roomId: String

    /**
     * Compared with Scene.Playback to set playback mode, and with Scene.Live to decide whether
     * hinted question ids are always followed.
     */
    @Inject
    lateinit var scene: Scene

    /**
     * Passed to NormalQuizLogger and used when logging quiz show and submit success.
     */
    @Inject
    lateinit var appLog: AppLog

    /**
     * Receives every pager touch through setGestureHelper; it is wired in initActions, so it must
     * be injected before onCreateView runs.
     */
    @Inject
    lateinit var gestureDetectHelper : GestureDetectHelper

    /**
     * Told about every page switch, and shown or hidden as float mode and playback replace the
     * static quiz view.
     */
    @Inject
    lateinit var quizUiManager: QuizUIManager

    // Subclasses inflate the layout and bind the views here.
    open fun initView(inflater: LayoutInflater, container: ViewGroup?){

    }

    /**
     * These views are expected to be assigned by the subclass in initView; every use goes through
     * a safe call, so a view left null just skips that step.
     */
    var viewPager: NonSwipeableViewPager? = null
    var tvTime: QuizCountDownTime? = null
    var adapter: QuizQuestionAdapter? = null
    var quizAudioView : QuizAudioView? = null
    var quizBottomBar : BaseBottomBar? = null
    /**
     * Root returned from onCreateView; it starts hidden and is shown only when a quiz arrives or a
     * status calls for it.
     */
    var quizStaticView : View? = null

    var quizReportView: BaseReportView? = null

    /**
     * Status applied by the previous updateStatus call; transitions such as QuizBegin to QuizEnded
     * are found by comparing against it before it is overwritten. Playback starts it as
     * QuizUnInit, live scenes as null.
     */
    private var quizStatus : QuizStatus? = null

    /**
     * Scoped to this fragment through the injected factory, so the same instance is returned for
     * the fragment on each access.
     */
    private val viewModel by lazy {
        val vm  = ViewModelProviders.of(this, viewModelFactory).get(QuizStaticViewModel::class.java)
        return@lazy vm
    }

    /**
     * One manager shared by adapter, report, audio view, bottom bar and logger; it is handed out
     * in initQuizInfoManager and released in onDestroyView.
     */
    var quizInfoManager: QuizInfoManager = QuizInfoManager()

    /**
     * Panel used in float mode in place of the pager; setFloatAnswerVisibility and
     * showFloatingQuizAnswer toggle it together with floatAnswerView.
     */
    var floatAnswerLayout: View? = null

    var floatAnswerView: BaseAnswerView? = null


    /**
     * Last player state reported to onAudioStateChange, -1 until the first report; updateUi
     * replays it when the user returns to the question whose audio it belongs to.
     */
    private var currentPlayerState = -1

    /**
     * Question whose audio is currently tracked; empty means none, so the next question with audio
     * gets playQuestionAudio.
     */
    private var currentPlayerQuestionId = ""

    /**
     * Last question id received from a hint; goCurQuestionPage returns to it after the quiz ends
     * and falls back to the first question when it is empty.
     */
    private var curQuestionId = ""

    /**
     * 当前页面切换时候的回调
     */
    private val pageChangeListener : ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener{
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Only selection matters here; scroll callbacks are left empty.
        override fun onPageSelected(position: Int) {
            onPageChanged(position)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

    /**
     * Shared handler for a newly shown page: updateUi refreshes bar and audio, the adapter marks
     * the page active, and the page's question is bound to the bottom bar. It is also called
     * directly where a selection event may not fire, such as when the target page is already
     * current.
     */
    private fun onPageChanged(position: Int) {
        updateUi(position)
        adapter?.setActivePage(position)
        adapter?.getQuestionInfo(position)?.let {
            quizBottomBar?.bindQuestion(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Order matters: initView must create the views before initQuizInfoManager hands them the
        // manager and before the adapter is attached to the pager.
        initView(inflater, container)
        initQuizInfoManager()
        adapter = QuizQuestionAdapter(quizInfoManager)
        viewPager?.adapter = adapter
        // Paging is driven by buttons, report clicks and hints, not by swipes.
        viewPager?.isSwipeable = false
        viewPager?.offscreenPageLimit = 0
        // Hidden until initQuiz or updateStatus decides there is something to show.
        quizStaticView?.visibility = View.GONE
        initActions()
        return quizStaticView
    }

    /**
     * Gives the same manager instance to the logger and to each view, so they all read and write
     * one quiz state.
     */
    private fun initQuizInfoManager() {
        NormalQuizLogger.bindQuizInfoManager(quizInfoManager)
        quizReportView?.updateQuizInfoManager(quizInfoManager)
        quizAudioView?.quizInfoManager = quizInfoManager
        quizBottomBar?.updateQuizInfoManager(quizInfoManager)
    }

    /**
     * Wires view callbacks back into the fragment's navigation and submit logic; it runs in
     * onCreateView, so only views created by initView receive callbacks.
     */
    private fun initActions() {
        quizReportView?.setOnClickQuestion { questionId, isError ->
            val quizInfo = quizInfoManager.getQuizInfo()
            if (quizInfo != null) {
                quizReportView?.visibility = View.GONE
                goQuestionPage(questionId)
                // Besides any selection event from goQuestionPage, the last page is refreshed
                // explicitly; for example, with 5 questions a click on the fifth gives position 4,
                // which equals count minus 1, so onPageChanged(4) runs.
                adapter?.indexOfQuestion(questionId)?.let { position->
                    if (position == adapter?.count?.minus(1)) {
                        onPageChanged(position)
                    }
                }
                quizUiManager.onPageSwitch()
                NormalQuizLogger.logClickReportQuestion(questionId, isError)
            } else {
                QuizLog.error("quiz report index is clicked, but mQuizInfo is null", null)
            }
        }

        // A null question id is handled like a missing quiz: only an error is logged.
        quizReportView?.setOnClickDetailBtn { questionId->
            val quizInfo = quizInfoManager.getQuizInfo()
            if (quizInfo != null && questionId != null) {
                quizReportView?.visibility = View.GONE
                goQuestionPage(questionId)
                quizUiManager.onPageSwitch()
                NormalQuizLogger.logClickDetail(questionId)
            } else {
                QuizLog.error("quiz report index is clicked, but mQuizInfo is null", null)
            }
        }
        quizAudioView?.let {
            it.quizInfoListener = this
        }
        
        quizBottomBar?.let {
            it.quizInfoListener = this
            // Audio is released before the report is shown so it does not keep playing behind it,
            // and the report is refreshed to include answers given since it was hidden.
            it.setOnClickBackToReport {
                quizAudioView?.releaseVideoEngine()
                quizReportView?.refreshReport()
                quizReportView?.visibility = View.VISIBLE
                quizUiManager.onPageSwitch()
                NormalQuizLogger.logBackToReport()
            }
            it.setOnClickNext {
                onClickNext()
            }
            it.setOnClickPrevious {
                onClickPrevious()
            }
            it.setOnSubmitQuiz {
                // A manual submit, still subject to the blank-answer check.
                submitQuiz(false, false)
            }
        }
        // Touch forwarding is set up after the views exist, because it attaches to the pager.
        setGestureHelper(gestureDetectHelper)
    }

    /**
     * Clamped at 0, so on the first page this reselects page 0; a missing pager counts as index 0.
     */
    private fun onClickPrevious() {
        val index = viewPager?.let {
            it.currentItem
        } ?: 0
        viewPager?.let {
            it.setCurrentItem(Math.max(0, index - 1))
        }

        quizUiManager.onPageSwitch()
        NormalQuizLogger.logClickPrevious()
    }

    /**
     * No upper clamp here; ViewPager itself bounds an index past the last page.
     */
    private fun onClickNext() {
        val index = viewPager?.let {
            it.currentItem
        } ?: 0
        viewPager?.let {
            it.setCurrentItem(index + 1)
        }
        quizUiManager.onPageSwitch()
        NormalQuizLogger.logClickNext()
    }

    /**
     * initQuizInfo runs before initViewModel so room, playback mode and the starting status are in
     * place before any LiveData value reaches the observers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initQuizInfo()
        initViewModel()
    }

    private fun initQuizInfo() {
        quizInfoManager.setRoomId(roomId)
        // Playback mode comes solely from the injected scene.
        quizInfoManager.setPlayback(scene == Scene.Playback)
        // Starting playback at QuizUnInit lets the first QuizBegin notify the adapter and a first
        // QuizEnded go straight to the current question.
        if (quizInfoManager.isPlayback()) {
            quizStatus = QuizStatus.QuizUnInit
        }
        NormalQuizLogger.setAppLog(appLog)
    }

    private fun initViewModel() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.quizInfoLiveData.observe(viewLifecycleOwner, Observer {
            // A null quiz is passed on so initQuiz can hide the playback view; a quiz flagged
            // invalid is dropped.
            if (it == null || !it.isInvalid()) {
                initQuiz(it)
            }
        })

        viewModel.hintQuestionIdLiveData.observe(viewLifecycleOwner, Observer {
            // Hints are always followed in live scenes, otherwise only when the manager enables
            // them.
            if (scene == Scene.Live || quizInfoManager.isHintEnabled()){
                showQuestionPage(it)
            }
        })

        viewModel.quizStatusLiveData.observe(viewLifecycleOwner, Observer {
            // Status updates are ignored while the current quiz value is invalid, matching the
            // filter on the quiz observer.
            if (viewModel.quizInfoLiveData.value == null || !viewModel.quizInfoLiveData.value!!.isInvalid()){
                updateStatus(it)
            }
        })
    }

    private fun initQuiz(quizInfo: QuizInfo?) {
        //试卷发生变化了，
        if (quizInfo == null) {
            hideBottomBar()
            return
        }

        // Re-delivery of the same quiz id returns early, so the current page, answers and report
        // state are not reset.
        if (quizInfoManager.getQuizInfo() != null && quizInfo.getQuizId() == quizInfoManager.getQuizInfo()?.getQuizId()) {
            //同一份试卷，无需重新初始化
            return
        }

        quizInfoManager.setQuizInfo(quizInfo)
        NormalQuizLogger.bindQuiz(quizInfo)

        // From here on the screen is rebuilt for a new quiz: bar reset, listener re-registered,
        // pages refreshed and the first page shown.
        quizBottomBar?.reset()

        viewPager?.run {
            // Clearing first keeps repeated quizzes from registering pageChangeListener more than
            // once.
            clearOnPageChangeListeners()
            addOnPageChangeListener(pageChangeListener)
        }

        adapter?.refreshPages()
        quizStaticView?.let {
            it.visibility = View.VISIBLE
        }

        viewPager?.run {
            currentItem = 0
            // Posted so onPageChanged runs after the pager has taken in the refreshed pages;
            // setting currentItem to 0 may raise no selection event when 0 was already current.
            post {
                onPageChanged(0)
            }
        }

        // An already submitted quiz goes straight into the report logic.
        if (quizInfoManager.isSubmitted()) {
            //可能直接进行回顾
            enterReportPage()
        }
    }

    private fun updateStatus (quizStatus: QuizStatus?) {
        // With no quiz or no status the screen is handled like a removed quiz, and the stored
        // status is left unchanged.
        if (quizInfoManager.getQuizInfo() == null || quizStatus == null) {
            hideBottomBar()
            return
        }
        // Bar and audio are refreshed for the current page before the status-specific branch runs.
        updateUi(viewPager?.currentItem ?: 0)
        when(quizStatus) {
            QuizStatus.QuizBegin -> {
                quizStaticView?.let {
                    it.visibility = View.VISIBLE
                }
                NormalQuizLogger.logQuizShow(appLog, quizInfoManager.getQuizInfo(), "")
                tvTime?.startTimer()
                // Coming from QuizUnInit, the adapter is notified that its data changed before the
                // first question is shown.
                if (this.quizStatus == QuizStatus.QuizUnInit) {
                    adapter?.notifyDataSetChanged()
                }
                if (!quizInfoManager.isSubmitted()) {
                    goFirstQuestionPage()
                } else {
                    enterReportPage()
                }
            }
            QuizStatus.QuizEnded -> {
                quizStaticView?.let {
                    it.visibility = View.VISIBLE
                }
                tvTime?.hideTimer()
                // Only a real transition from QuizBegin auto-submits: an unsubmitted live quiz is
                // sent with isAuto true, any confirm dialog is dismissed, and after 1000 ms the
                // view returns to the current question. Coming from QuizUnInit it returns at once
                // with no submit.
                if (this.quizStatus == QuizStatus.QuizBegin) {
                    if (!quizInfoManager.isSubmitted() && !quizInfoManager.isPlayback()){
                        submitQuiz(true , false)
                    }
                    hideSubmitConfirmDialog()
                    viewPager?.postDelayed({
                                               goCurQuestionPage()
                    }, 1000)
                } else if (this.quizStatus == QuizStatus.QuizUnInit) {
                   goCurQuestionPage()
                }
            }
            else -> {
                // Any other status keeps a submitted quiz visible for review; an unsubmitted one
                // is hidden and its audio released.
                if (quizInfoManager.isSubmitted()) {
                    NormalQuizLogger.logQuizShow(appLog, quizInfoManager.getQuizInfo(), "")
                    quizStaticView?.let {
                        it.visibility = View.VISIBLE
                    }

                } else {
                    quizStaticView?.let {
                        it.visibility = View.GONE
                    }
                    quizAudioView?.releaseVideoEngine()
                }
            }
        }
        // Stored last so the branches above compare the old status with the new one.
        this.quizStatus = quizStatus
    }

    private fun showQuestionPage(questionId: String?) {
        // Null or empty ids are ignored; a valid id is remembered before navigating so
        // goCurQuestionPage can return to it.
        if (questionId == null || questionId.isEmpty()) return
        curQuestionId = questionId
        if (quizInfoManager.isFloatMode()){
            showFloatingQuizAnswer(questionId)
        } else {
            goQuestionPage(questionId)
        }
    }

    /**
     * Unknown ids (index -1) and indexes beyond the page count leave the page unchanged; the jump
     * is made without smooth scrolling.
     */
    private fun goQuestionPage(questionId: String) {
        adapter?.let { adapter ->
            val index = adapter.indexOfQuestion(questionId)
            if (index != -1 && index < adapter.count) {
                viewPager?.let {
                    it.setCurrentItem(index, false)
                }
            }
        }
    }

    private fun goCurQuestionPage() {
        // Float mode shows the answer panel instead of moving the pager.
        val isFloat = quizInfoManager.isFloatMode()
        if (isFloat) {
            if (curQuestionId.isNotEmpty()){
                showFloatingQuizAnswer(curQuestionId)
            } else {
                // With no hinted question, the first question's panel is shown and updateUi(0)
                // switches to the float layout.
                goFirstQuestionPdfPage()
                updateUi(0)
            }
        } else {
            if (curQuestionId.isNotEmpty()) {
                goQuestionPage(curQuestionId)
            } else {
                viewPager?.setCurrentItem(0, false)
                onPageChanged(0)
            }
        }
    }

    private fun goFirstQuestionPdfPage(){
        // Takes the first question of the quiz; a quiz with no questions does nothing.
        val questionId = quizInfoManager.getQuizInfo()?.getQuestions()?.getOrNull(0)?.questionId
        questionId?.let {
            showFloatingQuizAnswer(it)
        }
    }

    private fun goFirstQuestionPage() {
        // Same lookup as the float variant, but moves the pager instead.
        val questionId = quizInfoManager.getQuizInfo()?.getQuestions()?.getOrNull(0)?.questionId
        questionId?.let {
            goQuestionPage(it)
        }
    }

    /**
     * Recomputes the layout for a position: the bar always gets position, page count and question;
     * float mode hides pager, audio, report and bar and shows the UI manager plus, outside
     * playback, the float panel; otherwise the pager layout is shown and audio is handled per
     * question.
     */
    private fun updateUi(position: Int){
        quizBottomBar?.let {
            it.updateQuizState(
                position,
                adapter?.count ?: 0,
                adapter?.getQuestionInfo(position)
            )
        }
        if (quizInfoManager.isFloatMode()) {
            quizUiManager.setVisibility(View.VISIBLE)
            viewPager?.visibility = View.GONE
            quizAudioView?.visibility = View.GONE
            quizReportView?.visibility = View.GONE
            quizBottomBar?.visibility = View.GONE
            if (!quizInfoManager.isPlayback()){
                setFloatAnswerVisibility(View.VISIBLE)
            }
            tvTime?.hideTimer()
        } else {
            quizUiManager.setVisibility(View.GONE)
            var quizQuestionInfo = adapter?.getQuestionInfo(position)
            viewPager?.visibility = View.VISIBLE
            quizBottomBar?.visibility = View.VISIBLE
            setFloatAnswerVisibility(View.GONE)
            if (!quizInfoManager.isSubmitted()) {
                if (quizQuestionInfo != null) {
                    // The audio view appears only for questions with a non-empty ossObjectKey.
                    quizAudioView?.visibility = if (TextUtils.isEmpty(quizQuestionInfo.ossObjectKey)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // Returning to the question whose audio is already tracked replays the last
                    // player state instead of restarting; a different question starts its own
                    // audio.
                    if (TextUtils.equals(currentPlayerQuestionId, quizQuestionInfo.questionId)) {
                        if (!TextUtils.isEmpty(quizQuestionInfo.ossObjectKey)) {
                            onAudioStateChange(currentPlayerState)
                        }
                    } else {
                        quizAudioView?.playQuestionAudio(quizQuestionInfo)
                    }
                } else {
                    quizAudioView?.visibility = View.GONE
                }
                // Stored as empty when there is no question, so any later question with audio
                // restarts playback.
                currentPlayerQuestionId = quizQuestionInfo?.questionId?:""
            } else {
                // After submission no question audio is shown.
                quizAudioView?.visibility = View.GONE
            }
        }
    }

    /**
     * The state is stored first so updateUi can replay it. States 0 and 1 are forwarded only if,
     * outside playback, the current page already has a view; any other state turns off swiping and
     * is always forwarded.
     */
    override fun onAudioStateChange(playerState: Int) {
        currentPlayerState = playerState
        if (playerState == 0 || playerState == 1) {
            if (!quizInfoManager.isPlayback()) {
                if (getCurrentQuestionItemData()?.getPageView() == null) {
                    return
                }
            }
        } else {
            viewPager?.isSwipeable = false
        }
        quizBottomBar?.onAudioPlayStateChanged(playerState)
        quizAudioView?.updateAudioState(playerState)
    }

    private fun enterReportPage() {
        // The timer is hidden even when nothing else changes.
        tvTime?.hideTimer()
        if (quizInfoManager.getQuizInfo() == null) {
            return
        }
        // The report view is shown only when a report is allowed, exists and shouldShowReport
        // holds; when it exists but should not be shown, the pager returns to the first question.
        // Without a report nothing further changes.
        if (quizInfoManager.canShowReport() && quizInfoManager.getReport() != null) {
            if (quizInfoManager.shouldShowReport()) {
                quizReportView?.run {
                    setTime(quizInfoManager.getTimeCost())
                    refreshReport()
                    visibility = View.VISIBLE
                }

                NormalQuizLogger.logShowReport()
            } else {
                viewPager?.setCurrentItem(0, false)
                viewPager?.post {
                    onPageChanged(0)
                }
            }
        }
    }

    private fun hideBottomBar() {
        // Acts only in playback: float panel and confirm dialog close, the static view hides and
        // the UI manager is shown. In live scenes it does nothing.
        if (quizInfoManager.isPlayback()) {
            setFloatAnswerVisibility(View.GONE)
            hideSubmitConfirmDialog()
            quizStaticView?.let {
                it.visibility = View.GONE
            }
            quizUiManager.setVisibility(View.VISIBLE)
        }
    }


    /**
     * Only VISIBLE and GONE are handled; any other value is ignored. Hiding also calls reset on
     * the answer view.
     */
    private fun setFloatAnswerVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            floatAnswerLayout?.visibility = View.VISIBLE
            floatAnswerView?.visibility = View.VISIBLE
        } else if (visibility == View.GONE) {
            floatAnswerLayout?.visibility = View.GONE
            floatAnswerView?.let {
                it.visibility = View.GONE
                it.reset()
            }
        }
    }

    /**
     * Finds the question by linear search over the quiz's questions, skipping null entries; with
     * no match nothing changes. On a match the bar is hidden and the panel is bound with the
     * playback and submitted flags.
     */
    private fun showFloatingQuizAnswer(questionId: String?) {
        var questionInfo: QuizQuestionInfo? = null
        if (quizInfoManager.getQuizInfo() != null && questionId != null) {
            quizInfoManager.getQuizInfo()?.getQuestions()?.let {
                for (info in it) {
                    if (info != null && questionId == info.questionId) {
                        questionInfo = info
                        break
                    }

                }
            }

            if (questionInfo != null) {
                quizBottomBar?.run {
                    visibility = View.GONE
                }
                floatAnswerLayout?.let {
                    it.visibility = View.VISIBLE
                }
                floatAnswerView?.let {
                    it.visibility = View.VISIBLE
                    it.bindAnswer(
                        questionInfo,
                        quizInfoManager.isPlayback(),
                        quizInfoManager.isSubmitted(),
                        true
                    )
                }
            }

        }
    }

    /**
     * Listener queries fall back to page 0 when the pager is absent.
     */
    override fun getCurrentItem(): Int = viewPager?.currentItem ?: 0

    override fun getCurrentQuestionInfo(): QuizQuestionInfo? = adapter?.getQuestionInfo(viewPager?.currentItem ?: 0)

    override fun getCurrentQuestionItemData(): QuizItemData? = adapter?.getPageItem(viewPager?.currentItem ?: 0)

    /**
     * Marks the current page as finished in the adapter when the audio view reports it.
     */
    override fun onPageAudioOk() {
        adapter?.finishPageAt(viewPager?.currentItem?: 0)
    }


    /**
     * A dialog already attached under the tag is shown again instead of adding a second one;
     * commitAllowingStateLoss lets this run after state is saved. Without a host activity nothing
     * happens.
     */
    private fun showSubmitConfirmDialog() {
        activity?.let {

            val fragmentManager = childFragmentManager
            var fragment = fragmentManager.findFragmentByTag(QUIZ_AGAIN_RENDER_SUBMIT)
            if (fragment == null) {
                fragment = ToastHelper.ToastManager.getInstance().getDialogFactory().createDialog(DialogFactory.DialogBuilder(it)
                    .setMessage(R.string.classroom_quiz_unfinished_tips)
                    .setConfirmText(R.string.classroom_common_dialog_ok)
                    .setCancelListener(SubmitCancelListener())
                    .setConfirmListener(object : DialogFactory.DialogButtonListener {
                        // Confirming submits again with ignoreAnswerDetect true, so blank answers
                        // no longer stop the submit.
                        override fun onNegativeClick(dialog: DialogFragment) {
                            dialog.dismissAllowingStateLoss()
                            submitQuiz(false,true)
                            NormalQuizLogger.logSubmitConfirm("yes")
                        }

                    })) as Fragment
                fragmentManager.beginTransaction().add(fragment, QUIZ_AGAIN_RENDER_SUBMIT).commitAllowingStateLoss()
            } else {
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
            }
            NormalQuizLogger.logShowSubmitConfirm()
        }
    }

    /**
     * Dismisses only when a fragment under the tag exists and is a DialogFragment.
     */
    private fun hideSubmitConfirmDialog() {
        val fragmentManager = childFragmentManager
        val fragment = fragmentManager.findFragmentByTag(QUIZ_AGAIN_RENDER_SUBMIT)
        (fragment as? DialogFragment)?.let {
            it.dismissAllowingStateLoss()
        }
    }

    /**
     * Cancel only closes the dialog and logs the refusal; no submit is made.
     */
    private class SubmitCancelListener : DialogFactory.DialogButtonListener {
        override fun onNegativeClick(dialog: DialogFragment) {
            dialog.dismissAllowingStateLoss()
            NormalQuizLogger.logSubmitConfirm("no")
        }
    }

    //提交答案
    fun submitQuiz(isAuto: Boolean, ignoreAnswerDetect: Boolean) {
        // A missing or invalid quiz returns before any UI change.
        if (quizInfoManager.getQuizInfo() == null || quizInfoManager.getQuizInfo()?.isInvalid() == true) {
            return
        }
        //停止播放音频
        quizBottomBar?.updateSubmitState(View.VISIBLE)
        quizAudioView?.releaseVideoEngine()
        //获取正确率
        var correct = 0
        // correct counts right answers for the failure log; contains becomes true when any
        // question lacks an answer state or has one with no items. Example: three questions, two
        // answered right and one unanswered, give correct 2 and contains true.
        var contains = false
        val answerStates: MutableList<AnswerState2?> =
            ArrayList<AnswerState2?>()
        quizInfoManager.getQuizInfo()?.let { quizInfo->
            quizInfo.getQuestions()?.forEach {
                if (it?.userAnswer != null) {
                    // The question id is copied onto the answer state so later steps can read it
                    // from the state alone.
                    it.userAnswer!!.setQuestionId(it.questionId)
                    answerStates.add(it.userAnswer)
                    if (it.userAnswer!!.isRight()) {
                        ++correct
                    }
                    val answerItems = it.userAnswer!!.getAnswerItems()
                    if (answerItems == null
                        || answerItems.isEmpty()
                    ) {
                        contains = true
                    }
                } else {
                    contains = true
                }
            }
        }
        // Only a manual submit that has not already been confirmed stops at the dialog, clearing
        // the submit indicator first.
        if (contains && !isAuto && !ignoreAnswerDetect) {
            showSubmitConfirmDialog()
            quizBottomBar?.updateSubmitState(View.GONE)
            return
        }

        // The sheet is stored on the quiz before sending, so it holds the collected answers even
        // if the request fails.
        quizInfoManager.getQuizInfo()?.setAnswerSheet(AnswerSheet())
        quizInfoManager.getQuizInfo()?.getAnswerSheet()?.setAnswers(answerStates)
        // An automatic submit with no answers at all sends nothing.
        if (isAuto && answerStates.size == 0) {
            quizBottomBar?.updateSubmitState(View.GONE)
            return
        }
        val quizId = quizInfoManager.getQuizInfo()?.getQuizId() ?:""
        // JSON copy of the answers used only in the failure log; an exception just leaves it
        // partly filled.
        val answerDetail = JSONArray()
        try {
            for (state in answerStates) {
                val jsonObject = JSONObject()
                jsonObject.put("question_id", state!!.getQuestionId())
                jsonObject.put("user_answers", state.getUserAnswers())
                jsonObject.put("is_right", state.isRight())
                answerDetail.put(jsonObject)
            }
        } catch (e: Exception) {
            //ignore exception
        }
        // Answers are keyed by question id; a repeated id keeps only the last answer.
        val questionAnswerMap: MutableMap<String, UserQuestionAnswer?> = HashMap<String, UserQuestionAnswer?>()
        for (answerState in answerStates) {
            val questionId = answerState!!.getQuestionId()
            val userQuestionAnswer = UserQuestionAnswer.Builder()
                .question_id(answerState.getQuestionId())
                .user_answers(answerState.getUserAnswers())
                .build()
            questionAnswerMap[questionId] = userQuestionAnswer
        }
        // Elapsed time comes from the countdown view, 0 when it is missing; the request runs on
        // the IO scheduler and is observed on the main thread.
        viewModel.submitAnswer(
            UserQuizAnswer.Builder()
                .quiz_id(quizId)
                .user_question_answer_map(questionAnswerMap)
                .build(),
            isAuto,
            tvTime?.costTime ?: 0L
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<SubmitQuizResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(response: SubmitQuizResponse) {
                    NormalQuizLogger.logSubmitSuccess(appLog, quizInfoManager.getQuizInfo(), response, isAuto, "")
                    // The report opens only for a manual submit whose quiz is still the current
                    // one, so a late reply is not applied to a newer quiz; the server's time cost
                    // is stored for the report.
                    if (!isAuto && quizInfoManager.getQuizInfo() != null && quizId == quizInfoManager.getQuizInfo()?.getQuizId()
                    ) {
                        quizInfoManager.setTimeCost(
                            response.user_quiz_record.time_cost.toInt()
                        )
                        enterReportPage()
                        quizBottomBar?.updateSubmitState(View.GONE)
                    }
                    // An automatic submit only shows a toast saying the teacher ended the quiz.
                    val activity = context
                    if (activity != null && isAuto) {
                        ToastHelper.ToastManager.getInstance().getToast().show(activity, "老师已结束测验")
                    }
                }

                override fun onError(e: Throwable) {
                    // Server errors carry their own code; any other throwable is logged with
                    // ERR_CODE_LOCAL_EXCEPTION.
                    val isNetError = e is ApiServerException
                    val errCode =
                        if (isNetError) (e as ApiServerException).errNo else ERR_CODE_LOCAL_EXCEPTION
                    NormalQuizLogger.logSubmitFail(
                        quizId,
                        0,
                        correct,
                        errCode,
                        e.message,
                        answerDetail.toString(),
                        isAuto
                    )
                    // Automatic or stale submits stop after logging; only the current manual
                    // submit clears the indicator and shows a toast chosen by whether the error
                    // came from the server.
                    if (isAuto || quizInfoManager.getQuizInfo() == null || quizId != quizInfoManager.getQuizInfo()?.getQuizId()
                    ) {
                        return
                    }
                    quizBottomBar?.updateSubmitState(View.GONE)
                    val activity = context
                    if (activity != null) {
                        if (!isNetError) {
                            ToastHelper.ToastManager.getInstance().getToast().show(activity, R.string.classroom_weak_net_error)
                        } else {
                            ToastHelper.ToastManager.getInstance().getToast().show(activity, R.string.classroom_quiz_submit_error)
                        }
                    }
                }
            })
    }

    /**
     * Each touch is passed to the helper and then reported as not consumed by returning false, so
     * the pager still gets its own touch handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setGestureHelper(gestureDetectHelper: GestureDetectHelper?) {
        if (gestureDetectHelper == null) return
        viewPager?.setOnTouchListener { _, event ->
            gestureDetectHelper.onTouchEvent(event)
            return@setOnTouchListener false
        }
    }


    /**
     * Resume and pause are forwarded to the logger.
     */
    override fun onResume() {
        super.onResume()
        NormalQuizLogger.onPageResume()
    }

    override fun onPause() {
        super.onPause()
        NormalQuizLogger.onPagePause()
    }

    override fun onDetach() {
        super.onDetach()
        NormalQuizLogger.onPagePause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager is released first; view teardown then runs in a try, so one failing step
        // stops the remaining steps but does not escape. The bar and audio view are nulled so
        // later callbacks skip them.
        NormalQuizLogger.onPageDestroy()
        quizInfoManager.release()
        try {
            tvTime?.cancelTimer()
            quizBottomBar?.cancelStretchAnimation()
            quizBottomBar = null
            quizAudioView?.releaseVideoEngine()
            quizAudioView = null

            viewPager?.clearOnPageChangeListeners()
            adapter?.clearViews()
        } catch (e: Exception) {
            //ignore exception
        }

    }

    companion object{
        /**
         * Public label for this view.
         */
        const val TAG = "QuizStaticView"

        /**
         * Tag under which the confirm dialog sits in the child fragment manager, used to find,
         * reuse and dismiss it.
         */
        private const val QUIZ_AGAIN_RENDER_SUBMIT = "classroom_quiz_submit"

        /**
         * Error code logged for submit failures that are not ApiServerException.
         */
        private const val ERR_CODE_LOCAL_EXCEPTION = -123456
    }
}
