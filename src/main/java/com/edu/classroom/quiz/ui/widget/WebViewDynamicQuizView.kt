/*
 * Hosts a web-page interactive quiz inside a frame kept at 16:9, and picks a lego page or a cocos
 * page from the quiz's questionMode. showQuiz binds a new quiz, prepares the matching page and
 * jumps to question 0. updateStatus then drives visibility, stem playback and the automatic answer
 * request as the classroom status moves through begin and end. The page reports back through the
 * QuizListener callbacks: render results refresh navigation and send cached JSON, while answer
 * submissions are checked against the quiz, turned into records and sent through quizViewListener.
 * quizInfo, lastQuizInfo, currentQuestionIndex, lastStatus and currentQuizWebView are shared by
 * all these paths.
 */
package com.edu.classroom.quiz.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.rx.subscribeAndAdd
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.utils.ScreenUtils
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.putQuizInfo
import com.edu.classroom.courseware.api.provider.keynote.BriefQuizInfo
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteInteractive
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoStemControlMode
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.CocosQuizWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.QuizListener
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.QuizWebView
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuestionRecord
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.GuideRecordStore
import com.edu.classroom.quiz.ui.normal.QuizReporter
import com.edu.classroom.quiz.ui.widget.answer.toAnswerList
import com.edu.classroom.quiz.ui.widget.answer.toAnswerMap
import edu.drariza.common.InteractiveMode
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.InteractiveQuestionType
import edu.drariza.quiz.InteractiveStrategy
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.QuestionSource
import edu.drariza.quiz.UserQuestionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Implements QuizView, QuizListener and InteractiveEventListener, so one object takes show
 * requests from the quiz layer, callbacks from the page and group event messages.
 */
class WebViewDynamicQuizView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    QuizView, QuizListener, InteractiveEventListener {

    /**
     * The inflated quiz layout; onQuizShown resizes it whenever the 16:9 size computed by
     * getContentSize changes.
     */
    private var contentView: View? = null

    /**
     * Told by setQuizShown on every visibility change, together with the quiz's questionMode.
     */
    var visibleChangeListener: QuizModeListener? = null

    /**
     * When true, QuizBegin shows the close icon and reopens the page at the current question,
     * loadAnswers always hides the view, QuizEnded skips the automatic answer request, and a
     * successful submit shows a right or wrong toast.
     */
    var playbackMode = false

    // 交互题交互区域
    private var interactiveWebView: LegoQuizWebView? = null

    // Cocos游戏题交互区域
    private var cocosView: CocosQuizWebView? = null

    // 当前显示互动题的容器
    var currentQuizWebView: QuizWebView? = null

    // 当前展示的题目
    private var quizInfo: QuizInfo? = null
    /**
     * Set in swipeToQuestion from the question type ("choose", "drag", "connect", "fill_blank" or
     * empty). Outside the lego version, onPageSwipe overwrites it with the page's type. It is
     * reported through onInactiveMethod.
     */
    var inactiveMethod: String? = null
    /**
     * Receives page events from onEvent and the refresh_quiz event; while it is null, neither of
     * them is sent.
     */
    var appLog: EventSink? = null

    /**
     * Carries submissions, option answers and their results; submitNativeQuiz reports failure at
     * once while it is null.
     */
    var quizViewListener: QuizActionCallback? = null
    /**
     * Only stored by showQuiz, and used for the log line and the swipe report.
     */
    private var roomId: String? = null

    /**
     * Kept so that a page created or shown later still gets the context in showInteractiveView or
     * showCocosView.
     */
    private var legoDataSourceContext: KeynoteInteractive? = null

    /**
     * Holds the submission and option-answer subscriptions, and is disposed in
     * onDetachedFromWindow.
     */
    private val disposables = CompositeDisposable()

    /**
     * Runs before the first layout, while width and height are still 0, so getContentSize falls
     * back to the screen size here. setupListeners needs the inflated views, so it must come after
     * addView.
     */
    init {
        val (width, height) = getContentSize()

        val params = FrameLayout.LayoutParams(width, height)
        params.gravity = Gravity.CENTER

        val inflatedView = View.inflate(context, R.layout.classroom_courseware_layout_abs_quiz, null)
        contentView = inflatedView
        addView(inflatedView, params)
        setupListeners()
    }

    /**
     * Declared after init, so setupListeners reads it at its default false;
     * setCloseQuizViewShouldShow applies later changes directly to the icon.
     */
    private var closeQuizViewShouldShow = false
    /**
     * Stores the flag and updates the close icon at once, in case the layout is already showing.
     */
    fun setCloseQuizViewShouldShow(isShouldShow: Boolean) {
        closeQuizViewShouldShow = isShouldShow
        findViewById<ImageView>(R.id.dynamicQuizClose)?.isVisible = isShouldShow
    }

    /**
     * Installs the click handlers on the inflated layout. The touch listener consumes touches that
     * reach this frame only while the current page reports canTouch. setGestureHelper later
     * replaces this listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // 拦截 QuizView 的点击事件
        setBackgroundColor(Color.BLACK)
        setOnTouchListener { _, _ ->
            currentQuizWebView?.canTouch == true
        }

        // 重新加载按钮
        findViewById<ImageView>(R.id.dynamicQuizReload).setOnClickListener {
            // Reloads the current question's page through reportRefreshQuiz, which does nothing
            // until a quiz and a page are bound.
            reportRefreshQuiz()
        }

        // 关闭按钮
        findViewById<ImageView>(R.id.dynamicQuizClose).isVisible = closeQuizViewShouldShow
        // The error group is hidden before the reload; it only reappears if the page fails again
        // through onPageChanged or onQuizError.
        findViewById<TextView>(R.id.dynamicQuizErrorRetry).setOnClickListener {

            findViewById<Group>(R.id.dynamicQuizErrorGroup)?.isVisible = false
            reportRefreshQuiz()
        }

        // Reads the config through isTagVisible once, at setup.
        findViewById<TextView>(R.id.tv_text_tag)?.isVisible = isTagVisible
        findViewById<TextView>(R.id.quizSubmit)?.setOnClickListener {
            // The button stays disabled until submitNativeQuiz's success or error path enables it
            // again. With false, loadAnswers asks the page to submit without hiding the view,
            // except in playback.
            it.isEnabled = false
            loadAnswers(false)
        }

        findViewById<TextView>(R.id.quizLastQuestion).setOnClickListener {
            // Moves back only from index 1 or higher, so index 0 has no earlier question.
            if (currentQuestionIndex > 0) {
                swipeToQuestion(currentQuestionIndex - 1)
            }
        }

        findViewById<TextView>(R.id.quizNextQuestion).setOnClickListener {
            // Moves forward only while index + 1 is below the question count; with 3 questions,
            // index 2 stays put. quizInfo is asserted non-null here.
            if (quizInfo!!.questionList.size > currentQuestionIndex + 1) {
                swipeToQuestion(currentQuestionIndex + 1)
            }
        }

        // 初始化时隐藏控制面板
        setControlPanelVisible(false)

        // 隐藏互动题页面
        hideAllQuizViews()
    }

    /**
     * Set together with quizInfo in showQuiz. Submissions, option answers and the isStarted flag
     * set after a submit all go through this field.
     */
    private var lastQuizInfo: QuizInfo? = null

    /**
     * Resizes the layout to the current 16:9 box when it differs, logs the size, hides any earlier
     * error, and shows the control panel only while the quiz is not yet submitted.
     */
    private fun onQuizShown(quizInfo: QuizInfo) {

        val (width, height) = getContentSize()
        if (contentView?.height != height || contentView?.width != width) {
            if (contentView != null) {
                // 保证 quizView 的长宽始终为 16 : 9
                val layoutParams: ViewGroup.LayoutParams = contentView!!.layoutParams
                layoutParams.width = width
                layoutParams.height = height
                contentView!!.setLayoutParams(layoutParams)
            }
        }
        // isStarted is read as "already submitted" here and throughout the class.
        val isSubmitted = quizInfo.isStarted
        val bundle = Bundle()
        bundle.putInt("width", width)
        bundle.putInt("height", height)
        bundle.putInt("is_submit", isSubmitted.toInt())
        QuizLogger.logInfo("show_interactive_quiz", bundle)

        findViewById<Group>(R.id.dynamicQuizErrorGroup)?.isVisible = false
        setControlPanelVisible(!isSubmitted)
    }

    /**
     * Returns early for a null or non-interactive quiz, and for the quizId already shown, so
     * showing the same quiz again keeps the current question and page state.
     */
    override fun showQuiz(roomId: String, quizInfo: QuizInfo?, isForce: Boolean) {
        if (quizInfo == null || !quizInfo.isInteractive) {
            return
        }

        if (quizInfo.quizId == this.quizInfo?.quizId) {
            return
        }

        // These are stored before the mode check, so a quiz with an unknown or null mode still
        // becomes the current quiz while all pages are hidden.
        this.roomId = roomId
        this.quizInfo = quizInfo
        lastQuizInfo = quizInfo

        if (quizInfo.questionMode == null) {
            hideAllQuizViews()
            return
        } else {
            when (quizInfo.questionMode) {
                QuestionMode.Interactive -> {
                    showInteractiveView()
                }
                QuestionMode.Cocos -> {
                    showCocosView()
                }
                else -> {
                    hideAllQuizViews()
                    return
                }
            }
        }

        // has_answer and answer_size come from the record sheet; answer_size is -1 when there is
        // no sheet.
        val bundle = Bundle()
        bundle.putInt("has_answer", (this.quizInfo?.userQuestionRecords?.hasReviewedRecord() != true).toInt())
        bundle.putInt("answer_size", this.quizInfo?.userQuestionRecords?.userQuestionRecords?.size ?: -1)
        QuizLogger.logInfo("WebViewDynamicQuizView#showQuiz", bundle)

        // Calls QuizView's default showQuiz explicitly, because the class also has FrameLayout as
        // a supertype.
        super<QuizView>.showQuiz(roomId, quizInfo, isForce)
        // Order: size the layout and set the panel, send any cached JSON, then force the page to
        // question 0, which also reports the swipe.
        onQuizShown(quizInfo)
        onQuizRendered()
        swipeToQuestion(0, force = true)
    }

    /// 更新题目状态
    fun updateStatus(status: QuizStatus?) {
        val userAnswers = quizInfo?.userQuestionRecords?.userQuestionRecords
        Logger.d(
            "WebViewDynamicQuizView",
            "updateStatus roomId:${roomId} status:${status} userAnswers:${userAnswers}"
        )
        if (quizInfo?.isInteractive == true) {
            // 处理互动题状态变更
            when {
                // A seek leaves the view, the page and lastStatus as they are.
                status == QuizStatus.QuizSeek -> {
                    return
                }
                status == null -> {
                    setQuizShown(false)
                    return
                }
                status == QuizStatus.QuizBegin -> {
                    // A begin arrives while the page is busy and the quiz already has a reviewed
                    // record; the view is hidden instead of starting.
                    if (currentQuizWebView?.isQuizIdle() == false && quizInfo?.userQuestionRecords?.hasReviewedRecord() == true) {
                        setQuizShown(false)
                        return
                    }
                    // In playback, the page reopens at the current question's modeCount and the
                    // view jumps back to question 0.
                    if (playbackMode) {
                        // 回放模式， 需要展示退出按钮
                        setCloseQuizViewShouldShow(true)
                        // 回放时重新在本题位置开启互动题
                        currentQuizWebView?.onBlankCheckResult(getInteractIndex())
                        swipeToQuestion(0, force = true)
                    }

                    // 互动题开始
                    if (currentQuizWebView?.isShown() == false) {
                        // The timer only starts when the page is not shown yet.
                        currentQuizWebView?.startSwipeTimer(2, true)
                    }
                    // Start of answering, used by submitNativeQuiz for the duration: a begin at
                    // 10000 ms elapsed and a submit at 25000 ms give 15000.
                    quizStartTime = SystemClock.elapsedRealtime()
                    // The view must be visible before the stem starts, because reportPlayStem only
                    // sends Start when the page reports isShown.
                    setQuizShown(true)

                    // startStem plays the page's media unless the quiz is submitted;
                    // notifyInactiveMethod reports the question's method; reportPlayStem turns on
                    // stem control.
                    startStem()
                    notifyInactiveMethod()
                    reportPlayStem("update_status")
                }
                // An end that directly follows a begin, for an unsubmitted quiz outside playback,
                // asks the page for a forced submission. lastStatus is set before the return, so
                // isQuizFinished turns true either way.
                status == QuizStatus.QuizEnded -> {
                    // 互动题结束
                    setQuizShown(false)
                    // 如果答案表已经提交则不再加载答案
                    if (lastStatus == QuizStatus.QuizBegin &&
                        quizInfo?.isStarted != true && !playbackMode
                    ) {
                        loadAnswers(true)
                        lastStatus = status
                        return
                    }
                }
                else -> setQuizShown(false)
            }
            lastStatus = status
        } else {
            // 如果不是互动题则隐藏互动题内容
            setQuizShown(false)
            return
        }
    }

    /**
     * Makes the lego page current and stops the cocos page. If ensureInteractiveWebView returns
     * null, currentQuizWebView becomes null and the error group is showing.
     */
    private fun showInteractiveView() {
        this.interactiveWebView = ensureInteractiveWebView()
        // 隐藏其他视图
        this.cocosView?.apply {
            isInvisible = true
            stopQuizWebView(this)
        }
        // 显示互动题 WebView
        interactiveWebView?.apply {
            isVisible = true
            legoDataSourceContext?.let {
                setLegoDataSourceContext(it)
            }
        }
        currentQuizWebView = interactiveWebView
    }

    /**
     * 确保互动题 WebView 被初始化
     */
    private fun ensureInteractiveWebView(): LegoQuizWebView? {
        // A quiz without URLs shows the error group and yields no page; only the first URL is
        // used.
        val urls = quizInfo?.interactiveInfo?.interactive_data_urls ?: return run {
            onQuizError(0)
            return null
        }
        val interactiveUrl = urls.firstOrNull() ?: return run {
            onQuizError(0)
            return null
        }

        val container = findViewById<FrameLayout>(R.id.legoQuizContainer)

        // An existing lego page in the container is reused; otherwise the container is cleared and
        // a new page is added hidden, with this view as its listener.
        val webView: LegoQuizWebView = if (childCount > 0 && container.getChildAt(0) is LegoQuizWebView) {
            container.getChildAt(0) as LegoQuizWebView
        } else {
            container.removeAllViews()
            LegoWebViewManager
                .getLegoQuizWebView(context, interactiveUrl)
                .also {
                    container.addView(it, FrameLayout.LayoutParams(-1, -1))
                    it.isInvisible = true
                    it.quizListener = this
                    interactiveWebView = it
                }
        }

        // An empty dataUrl means the page has not loaded yet, so the built URL loads only once per
        // page; a reused page keeps its content.
        webView.apply {
            if (dataUrl.isEmpty()) {
                loadUrl(LegoParamsManager.buildUrl(interactiveUrl, 0, true))
                dataUrl = interactiveUrl
            }
        }
        return webView
    }

    /**
     * Mirrors showInteractiveView for the cocos page: it stops and hides the lego page, then shows
     * the cocos page and makes it current.
     */
    private fun showCocosView() {
        this.cocosView = ensureCocosWebView()
        this.interactiveWebView?.apply {
            isInvisible = true
            stopQuizWebView(this)
        }
        this.cocosView?.apply {
            isVisible = true
            legoDataSourceContext?.let {
                setLegoDataSourceContext(it)
            }
        }
        currentQuizWebView = cocosView
    }

    /**
     * 确保 Cocos 容器被初始化
     */
    private fun ensureCocosWebView(): CocosQuizWebView? {
        // Same rules as ensureInteractiveWebView, but with cocos_urls and the cocos container.
        val urls = quizInfo?.cocosInfo?.cocos_urls ?: return run {
            onQuizError(0)
            return null
        }
        val interactiveUrl = urls.firstOrNull() ?: return run {
            onQuizError(0)
            return null
        }

        val container = findViewById<FrameLayout>(R.id.cocosQuizContainer)

        val cocosView: CocosQuizWebView = if (childCount > 0 && container.getChildAt(0) is CocosQuizWebView) {
            container.getChildAt(0) as CocosQuizWebView
        } else {
            container.removeAllViews()
            CocosWebViewManager
                .createQuizWebView(context, interactiveUrl)
                .also {
                    container.addView(it, FrameLayout.LayoutParams(-1, -1))
                    it.isInvisible = true
                    it.quizListener = this
                    this.cocosView = it
                }
        }
        cocosView.apply {
            // Loads once per page, as in ensureInteractiveWebView, using the cocos page URL
            // builder.
            if (dataUrl.isEmpty()) {
                loadUrl(CocosWebViewManager.buildPageUrl(interactiveUrl, true))
                dataUrl = interactiveUrl
            }
        }
        return cocosView
    }

    /**
     * Pages are made invisible rather than gone, and their media and stem are stopped. Clearing
     * currentQuizWebView makes every later call through it do nothing.
     */
    private fun hideAllQuizViews() {
        interactiveWebView?.apply {
            isInvisible = true
            stopQuizWebView(this)
        }
        cocosView?.apply {
            isInvisible = true
            stopQuizWebView(this)
        }
        currentQuizWebView = null
    }

    /**
     * Before the page is ready, all three buttons are hidden. After that, previous shows from
     * index 1 on. The last question shows submit, enabled only while the page is idle, and hides
     * next; earlier questions show next. With 3 questions: index 1 shows previous and next, index
     * 2 shows previous and submit.
     */
    private fun updateNavigationButtons(questionIndex: Int) {
        if (quizInfo == null || currentQuizWebView == null) {
            return
        }
        if (currentQuizWebView?.isPageReady() != true) {
            findViewById<TextView>(R.id.quizSubmit).isInvisible = true
            findViewById<TextView>(R.id.quizLastQuestion).isInvisible = true
            findViewById<TextView>(R.id.quizNextQuestion).isInvisible = true
            return
        }
        val total = quizInfo!!.questionList.size
        if (questionIndex > 0) {
            findViewById<TextView>(R.id.quizLastQuestion).isVisible = true
        } else {
            findViewById<TextView>(R.id.quizLastQuestion).isInvisible = true
        }
        if (questionIndex == total - 1) {
            // 展示提交按钮
            val current = quizInfo!!.questionList[questionIndex]
            // A line question whose strategy is not the quiz strategy never shows the submit
            // button.
            val isLineByQuiz =
                current.interactiveQuestionType == InteractiveQuestionType.InteractiveQuestionTypeLine &&
                    current.interactiveStrategy != InteractiveStrategy.InteractiveStrategyQuiz

            findViewById<TextView>(R.id.quizSubmit).isInvisible = isLineByQuiz

            findViewById<TextView>(R.id.quizSubmit).isEnabled = currentQuizWebView?.isQuizIdle() == true

            findViewById<TextView>(R.id.quizNextQuestion).isInvisible = true
        } else {
            findViewById<TextView>(R.id.quizSubmit).isInvisible = true
            findViewById<TextView>(R.id.quizNextQuestion).isVisible = true
        }
    }

    // 当前答题索引
    private var currentQuestionIndex = 0

    // 上次答题的状态
    private var lastStatus: QuizStatus? = QuizStatus.QuizUnInit

    /**
     * Returns the largest 16:9 box that fits the view, or the screen while the view is unmeasured.
     * For 2400x1080, 2400/1080 is about 2.22, above 1.78, so the width becomes 1080*16/9 = 1920.
     * For 1080x1920, the height becomes 1080/1.78 = 607.5, truncated to 607.
     */
    private fun getContentSize(): Pair<Int, Int> {
        // 如果获取宽高为 0 的话取屏幕大小
        val width = if (this.width > 0) this.width else ScreenUtils.getScreenWidth(context)
        val height = if (this.height > 0) this.height else ScreenUtils.getScreenHeight(context)
        val aspectRatio = 16f / 9f
        val videoRatio = width.toFloat() / height
        return if (videoRatio > aspectRatio) {
            val w = height * aspectRatio
            Pair(w.toInt(), height)
        } else {
            val h = width / aspectRatio
            Pair(width, h.toInt())
        }
    }

    /**
     * Stored for pages shown later and passed at once to any page that already exists.
     */
    fun setLegoDataSourceContext(legoDataSourceContext: KeynoteInteractive) {
        this.legoDataSourceContext = legoDataSourceContext
        interactiveWebView?.setLegoDataSourceContext(legoDataSourceContext)
        cocosView?.setLegoDataSourceContext(legoDataSourceContext)
    }

    /**
     * 设置自定义的关闭回调行为
     */
    fun setOnCloseListener(listener: OnClickListener) {
        // Sets the close icon's click handler; no close action is set otherwise.
        val imageView = findViewById<ImageView>(R.id.dynamicQuizClose)
        imageView?.setOnClickListener(listener)
    }

    /**
     * Replaces the listener from setupListeners and always consumes the touch. Touches go to the
     * classroom gesture dispatcher only while the page does not take them.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setGestureHelper(gestureDetectHelper: TouchGestureDispatcher) {
        this.setOnTouchListener { _, event ->
            if (currentQuizWebView?.canTouch != true) {
                gestureDetectHelper.dispatchTouchEvent(event)
            }
            true
        }
    }

    // 切换到第 index 道题目
    private fun swipeToQuestion(index: Int, needReport: Boolean = true, force: Boolean = false) {
        // index must lie inside questionList; the report reads the question at that index, so any
        // other value throws. Both callers pass 0 or a bounded neighbour.
        if (needReport) {
            QuizReporter.reportSwipe(
                playbackMode,
                roomId ?: "",
                quizInfo?.quizId ?: "",
                quizInfo?.questionList?.get(index)?.questionId ?: "",
                quizInfo?.questionList?.get(index)?.modeCount ?: -1,
                currentQuizWebView
            )
        }

        // Stored first, so updateNavigationButtons, reportRefreshQuiz and getInteractIndex all see
        // the new question.
        currentQuestionIndex = index
        val question = quizInfo!!.questionList[index]
        // The page addresses questions by modeCount, not by list position; showIndex, the render
        // timing and reloads all use it.
        val count = question.modeCount
        val interactiveQuestionType = question.interactiveQuestionType
        val interactiveStrategy = question.interactiveStrategy

        // The first time a question type is seen, it is marked in GuideRecordStore and the page's
        // forceSubmit is called; later swipes to that type skip this.
        val hasShowedGuide: Boolean = GuideRecordStore.isShown(interactiveQuestionType.value)
        Logger.d(
            "WebViewDynamicQuizView",
            "swipeWithBridge interactiveQuestionType:${interactiveQuestionType} " +
                "interactiveStrategy:${interactiveStrategy} " +
                "hasShowedGuide:${hasShowedGuide}"
        )
        if (!hasShowedGuide) {
            GuideRecordStore.markShown(interactiveQuestionType.value)
            currentQuizWebView?.forceSubmit()
        }

        // 根据题型更新统计方式
        inactiveMethod = when (interactiveQuestionType) {
            InteractiveQuestionType.InteractiveQuestionTypeClick -> "choose"
            InteractiveQuestionType.InteractiveQuestionTypeDrag -> "drag"
            InteractiveQuestionType.InteractiveQuestionTypeLine -> "connect"
            InteractiveQuestionType.InteractiveQuestionTypeFill -> "fill_blank"
            else -> ""
        }

        // force is true for showQuiz and the playback restart, and false for the previous and next
        // buttons.
        currentQuizWebView?.showIndex(count, force, null)
        updateNavigationButtons(currentQuestionIndex)
        // The start time is keyed by getTimeId(count), so reportRenderResult can measure the
        // render of this exact page.
        recordShowBeginTime(count)
    }

    /**
     * Does nothing without a quiz; a repeated swipe to the same count overwrites the start time.
     */
    private fun recordShowBeginTime(count: Int) {
        quizInfo?.let {
            showBeginTime[it.getTimeId(count)] = SystemClock.elapsedRealtime()
        }
    }

    /// 上报互动题渲染结果
    private fun reportRenderResult(interactiveCount: Int, isSuccess: Boolean) {
        // On success, the duration is now minus the stored start time, which is removed. A second
        // success for the same count, or a missing start, reports 0: a start at 5000 ms and a
        // success at 5800 ms report 800. A failure logs status 1 with no duration.
        val eventContext = buildRenderInfo(interactiveCount)
        if (isSuccess) {
            val startTs = quizInfo?.let { showBeginTime.remove(it.getTimeId(interactiveCount)) } ?: 0L
            val timeCost = if (startTs > 0) {
                SystemClock.elapsedRealtime() - startTs
            } else {
                0L
            }

            val extraParams = Bundle()
            extraParams.putLong("status", 0L)
            extraParams.putLong("duration", timeCost)
            putQuizInfo(extraParams, eventContext)
            QuizLogger.logInfo("quiz_render_result", extraParams)
        } else {
            val extraParams = Bundle()
            extraParams.putLong("status", 1L)
            putQuizInfo(extraParams, eventContext)
            QuizLogger.logInfo("quiz_render_result", extraParams)
        }
    }

    /// 回调相关
    override fun onQuizReady() {
        // Page load is another trigger for the stem; reportPlayStem starts it only while the page
        // is shown and the quiz is unsubmitted.
        reportPlayStem("page_load")
    }

    // 互动题错误回调 webview 加载错误
    private fun onQuizError(errorCode: Int) {
        // Any load failure only shows the error group; the retry text there reloads the page.
        showErrorGroup()
    }

    private fun onHideControlPanel() {
        // Hiding the panel also turns off enableInteract on the page.
        setControlPanelVisible(false)
    }

    // 答案提交
    override fun onAnswerSubmit(
        isNewLegoVersion: Boolean,
        isForceSubmit: Boolean,
        userAnswer: LegoAnswerResult?,
        submitStatus: ((isSuccess: Boolean) -> Unit)?
    ) {
        // Wraps the page's callback so that every failure also refreshes the panel, which shows it
        // again unless the quiz is submitted. Any missing piece ends in false: no lastQuizInfo, a
        // null answer, a page without quizMode, an answer for a different page, or a conversion
        // that yields nothing.
        val onSubmitStatus = { isSuccess: Boolean ->
            submitStatus?.let { it(isSuccess) }
            if (!isSuccess) {
                refreshControlPanelFor()
            }
        }

        QuizLogger.logInfo("WebViewDynamicQuizView onAnswerSubmit isNewLegoVersion:$isNewLegoVersion isForceSubmit:$isForceSubmit userAnswer:$userAnswer")
        if (lastQuizInfo != null) {
            if (userAnswer == null) {
                onSubmitStatus(false)
                return
            }
            val mode = currentQuizWebView?.quizMode
            if (mode == null) {
                QuizLogger.logError("WebViewDynamicQuizView#onAnswerSubmit, answerType null")
                onSubmitStatus(false)
                return
            }
            if (!isAnswerMatching(lastQuizInfo!!, userAnswer, mode)) {
                onSubmitStatus(false)
                return
            }

            val nativeAnswers = userAnswer.toAnswerList(lastQuizInfo!!, mode)
            if (nativeAnswers != null) {
                // A submitType of "force" marks the submission as automatic and is passed on as
                // forceSubmit.
                val isAutoSubmitted = userAnswer.submitType == "force"
                submitNativeQuiz(
                    nativeAnswers,
                    userAnswer.status,
                    isAutoSubmitted,
                    onSubmitStatus
                )
            } else {
                QuizLogger.logError("WebViewDynamicQuizView#onAnswerSubmit, user Answer null")
                onSubmitStatus(false)
            }
        } else {
            onSubmitStatus(false)
        }
    }

    override fun onPageSwipe(
        interactiveCount: Int,
        status: String,
        type: String
    ) {
        // Runs before the shown check, since page readiness controls whether the buttons show at
        // all.
        updateNavigationButtons(currentQuestionIndex)
        if (currentQuizWebView?.isShown() != true) {
            return
        }
        // In the lego version, the type from H5 is ignored and the type derived
        // in swipeToQuestion is reported. Otherwise the H5 type replaces it, and empty types are
        // not forwarded.
        if (LegoParamsManager.isLegoVersion) {
            quizViewListener?.onInactiveMethod(quizInfo, inactiveMethod ?: "")
        } else {
            inactiveMethod = type
            if (type.isNotEmpty()) {
                quizViewListener?.onInactiveMethod(quizInfo, type)
            }
        }
        // Both reports treat only the exact status "success" as a successful render.
        QuizReporter.reportResult("success" == status, interactiveCount, currentQuizWebView)
        reportRenderResult(interactiveCount, status == "success")
        // 互动题渲染成功后发送缓存的事件并开始题干播放
        if (status == "success") {
            // This flag is what flushPendingEvents and cacheEvent check before sending JSON to the
            // page, and it is set here by a successful render.
            answerSubmitted = true
            flushPendingEvents()
            startStemIfBegun()
        }
    }

    /**
     * Copies every field of the page's JSON as a string into the bundle, skipping any it cannot
     * read. It then adds quiz_id, the first question's id and quiz_type. Nothing is sent while no
     * quiz is bound.
     */
    override fun onEvent(event: String, params: JSONObject?) {
        quizInfo?.let {
            val extraParams = Bundle()
            it.questionList[0].questionId
            params?.apply {
                val iterator = this.keys()
                while (iterator?.hasNext() == true) {
                    val key = iterator.next()
                    try {
                        val value = opt(key)
                        extraParams.putString(key, value?.toString())
                    } catch (e: Exception) {
                        // 忽略无法读取的字段
                    }
                }
            }
            extraParams.putString("quiz_id", it.quizId)
            extraParams.putString("question_id", it.questionList.firstOrNull()?.questionId)
            extraParams.putString("quiz_type", if (quizInfo?.isInteractive == true) "interact" else "quiz")
            Logger.d("WebViewDynamicQuizView", "onH5AppLog event:$event")
            appLog?.onEvent(event, extraParams)
        }
    }

    override fun onRelease() {
        // The page's release request reloads the current question and logs refresh_quiz.
        reportRefreshQuiz()
    }

    override fun getQuizMode(): Int {
        return 2
    }

    override fun onStatusChanged(status: String) {
        QuizLogger.logInfo("WebViewDynamicQuizView#onStatusChanged status:$status")
    }

    override fun onPageStatus(index: Int, status: String) {
        // Forwards with an empty type, so outside the lego version inactiveMethod becomes empty
        // and nothing is reported.
        onPageSwipe(index, status, "")
    }

    // 页面加载超时或出错
    override fun onPageChanged(index: Int) {
        // The index is passed on, but onQuizError only shows the error group.
        onQuizError(index)
    }

    // 页面开始提交反馈
    override fun onFinish() {
        // The page starting its submit feedback hides the panel and blocks further input.
        onHideControlPanel()
    }

    override fun onReset() {
        onHideControlPanel()
    }

    /**
     * An option answer from the page is mapped to its question and sent at once; the page hears
     * whether it was accepted.
     */
    override fun showDialog(dialog: LegoOptionAnswerResult, callback: ((Boolean) -> Unit)?) {
        val info = lastQuizInfo
        val quizId = info?.quizId
        // toAnswerMap gives a pair that is passed as two arguments; a failed conversion, a missing
        // quiz or a missing listener answers the page with false at once.
        val answers = info?.let { dialog.toAnswerMap(it, currentQuizWebView?.quizMode) }
        val request = if (quizId != null && answers != null) {
            quizViewListener?.submitOptionAnswer(quizId, answers.first, answers.second)
        } else null
        if (request == null) {
            callback?.invoke(false)
            return
        }
        // The callback runs on the main thread: true when the request succeeds, false when it
        // fails.
        request.observeOn(AndroidSchedulers.mainThread())
            .subscribeAndAdd(disposables, { callback?.invoke(true) }, { callback?.invoke(false) })
    }

    // 小组互动题的状态消息交给当前互动题页面
    override fun onEvent(type: InteractiveEventMessageType, data: Any) {
        // Group messages go to whichever page is current and are dropped while none is.
        currentQuizWebView?.onEvent(type, data)
    }

    private var miniGroup = false
    private var competitionDemotion = false

    /**
     * Read only by handleAuthChange.
     */
    fun setMiniGroup(need: Boolean) {
        miniGroup = need
    }

    /**
     * When true, a mini group no longer follows auth changes.
     */
    fun setCompetitionDemotion(isCompetition: Boolean) {
        competitionDemotion = isCompetition
    }

    /**
     * In a mini group (not demoted to a competition) the answering authority follows the group's
     * auth state.
     */
    fun handleAuthChange(hasAuth: Boolean, version: Int) {
        // hasAuth goes to setAutoSubmit on the current page; version is only logged.
        QuizLogger.logInfo("WebViewDynamicQuizView#handleAuthChange hasAuth:$hasAuth version:$version")
        if (miniGroup && !competitionDemotion) {
            currentQuizWebView?.setAutoSubmit(hasAuth)
        }
    }

    // 小组互动状态的最新序号
    fun updateRelayTime(seqId: Long) {
        // seqId is passed on as the timer value, with false where updateStatus passes true.
        currentQuizWebView?.startSwipeTimer(seqId, false)
    }

    /**
     * True only after QuizEnded was stored as lastStatus; seek and null statuses leave it as it
     * was.
     */
    fun isQuizFinished(): Boolean = lastStatus == QuizStatus.QuizEnded

    // 非互动题时收起互动题页面
    fun refreshWebViewSettings() {
        // Hides and stops both pages and clears the current page reference.
        hideAllQuizViews()
    }

    /**
     * GONE removes the frame from layout. Showing refreshes the panel from the submit state and
     * starts cocos media; hiding stops the current page's media and stem.
     */
    private fun setQuizShown(isShown: Boolean) {
        setVisibility(if (isShown) View.VISIBLE else View.GONE)
        CoursewareLogger.i("WebViewDynamicQuizView, showQuiz: isShown=$isShown")
        visibleChangeListener?.onModeChanged(isShown, quizInfo?.questionMode)
        if (isShown) {
            // 显示底部控制面板
            refreshControlPanelFor()
            // cocos 题型开始播放媒体
            playCocosMedia()
        } else {
            stopQuizWebView(currentQuizWebView)
            currentQuizWebView?.setStemControlMode(LegoStemControlMode.Stop)
        }

    }

    /**
     * 更新互动题控制面板可见性
     * 1. 未提交时显示控制面板
     * 2. 已提交时隐藏控制面板
     */
    private fun refreshControlPanelFor() {
        // A missing quiz counts as not submitted, so the panel shows.
        setControlPanelVisible(!(quizInfo?.isStarted ?: false))
    }

    /**
     * 设置互动题控制面板可见性
     * @param visible 是否可见
     */
    private fun setControlPanelVisible(visible: Boolean) {
        // The panel and page interaction change together, so a hidden panel also blocks answering
        // on the page.
        val bundle = Bundle()
        bundle.putInt("show", visible.toInt())
        QuizLogger.logInfo("show_interactive_control_panel", bundle)

        // 控制互动题控制面板显隐
        findViewById<ConstraintLayout>(R.id.cl_control_panel)?.isVisible = visible

        // 控制互动题是否可交互（显隐时同步禁止交互）
        currentQuizWebView?.enableInteract = visible
    }

    /**
     * Asks the page to submit every question. Nothing is requested when there is no quiz or the
     * sheet already has a reviewed record; the view is hidden in those cases. An end of
     * interaction or playback hides the view before the request; a tap on submit keeps it shown.
     */
    private fun loadAnswers(isInteractionOver: Boolean) {
        val quizInfo = quizInfo
        val sheet = quizInfo?.userQuestionRecords
        if (quizInfo == null || sheet?.hasReviewedRecord() == true) {
            setQuizShown(false)
            return
        }
        // Every question's modeCount is passed, in list order; for example, questions with counts
        // 3, 4 and 5 send [3, 4, 5].
        val counters = quizInfo.questionList?.map { it.modeCount }
        if (counters == null) {
            setQuizShown(false)
            return
        }

        if (isInteractionOver || playbackMode) {
            setQuizShown(false)
        }
        // The page answers through onAnswerSubmit.
        currentQuizWebView?.requestSubmit(isInteractionOver, counters)
    }

    /**
     * 手动触发重新加载互动题
     */
    private fun reportRefreshQuiz() {
        // Reloads the current question's page at its modeCount, and only when a quiz, a page and a
        // data URL all exist. It then logs refresh_quiz, where the status reflects whether the
        // page was ready before the reload.
        val quizInfo = quizInfo
        val quizWebView = currentQuizWebView
        if (quizInfo == null || quizWebView == null) {
            return
        }

        val quizKey = quizInfo.getDataUrl() ?: return
        quizWebView.loadUrl2(quizKey, quizInfo.questionList[currentQuestionIndex].modeCount)

        // Uses the same labels as swipeToQuestion, but leaves inactiveMethod unchanged.
        val interactiveType = quizInfo.questionList[currentQuestionIndex].interactiveQuestionType
        val interactiveMethod = when (interactiveType) {
            InteractiveQuestionType.InteractiveQuestionTypeClick -> "choose"
            InteractiveQuestionType.InteractiveQuestionTypeDrag -> "drag"
            InteractiveQuestionType.InteractiveQuestionTypeLine -> "connect"
            InteractiveQuestionType.InteractiveQuestionTypeFill -> "fill_blank"
            else -> ""
        }

        appLog?.let {
            val bundle = Bundle()
            bundle.putString("quiz_id", this.quizInfo?.quizId)
            bundle.putString("question_id", this.quizInfo?.questionList?.get(currentQuestionIndex)?.questionId)
            bundle.putString("interact_method", interactiveMethod)
            bundle.putString("quiz_type", "interact")
            bundle.putString("status", if (quizWebView.isPageReady()) "normal" else "error")
            it.onEvent("refresh_quiz", bundle)
        }
    }

    /**
     * 判断答案是否匹配
     */
    private fun isAnswerMatching(
        info: QuizInfo,
        answerInfo: LegoAnswerResult,
        answerType: LegoQuizMode
    ): Boolean {
        // Compares the first question's page count with the page index in the answer. EM questions
        // use the first user question's pageIndex against interactiveCount. Imported questions use
        // cocosCount for cocos and interactiveCount for lego; any other mode is rejected. Other
        // sources always pass. For example, interactiveCount 7 with pageIndex 7 passes, and 8 is
        // rejected.
        val source = answerInfo.questionSource
        if (source == QuestionSource.EMQuestion.value) {
            if (info.questionList.firstOrNull()?.interactiveCount != answerInfo.userQuestions?.firstOrNull()?.pageIndex) {
                QuizLogger.logError("WebViewDynamicQuizView#onAnswerSubmit, EMQuestion answer id not equal current quiz")
                return false
            }
        } else if (source == QuestionSource.ImportQuestion.value) {
            when (answerType) {
                LegoQuizMode.COCOS -> {
                    if (info.questionList.firstOrNull()?.cocosCount != answerInfo.pageIndex) {
                        QuizLogger.logError("WebViewDynamicQuizView#onAnswerSubmit, ImportQuestion answer id not equal current quiz")
                        return false
                    }
                }

                LegoQuizMode.LEGO_V1, LegoQuizMode.LEGO_V2 -> {
                    if (info.questionList.firstOrNull()?.interactiveCount != answerInfo.pageIndex) {
                        QuizLogger.logError("WebViewDynamicQuizView#onAnswerSubmit, EMQuestion answer id not equal current quiz")
                        return false
                    }
                }

                else -> {
                    QuizLogger.logError("WebViewDynamicQuizView#onAnswerSubmit, answerType unknown")
                    return false
                }
            }
        }
        return true
    }

    /**
     * 提交答案到服务端
     */
    private fun submitNativeQuiz(userAnswers: List<QuestionRecord>?, importAnswer: String?, forceSubmit: Boolean, submitStatus: ((isSuccess: Boolean) -> Unit)) {
        // Builds one answer per questionId, so a repeated id keeps its last record. An unknown
        // state value falls back to AnswerStateUnknown.
        val quizInfo = lastQuizInfo
        val quizId = quizInfo?.quizId

        if (quizInfo == null || this.quizViewListener == null || userAnswers == null || quizId == null) {
            submitStatus(false)
            return
        }

        val questionAnswerMap = mutableMapOf<String, UserQuestionAnswer>()
        userAnswers.forEach { answerState ->
            val state = AnswerState.fromValue(answerState.answerState) ?: AnswerState.AnswerStateUnknown
            val questionId = answerState.questionId
            val answer = UserQuestionAnswer.Builder()
                .question_id(answerState.questionId)
                .user_answers(answerState.userAnswers)
                .import_answer_state(state)
                .build()
            questionAnswerMap[questionId] = answer
            Logger.d("WebViewDynamicQuizView", "submit answer.isRight:${answerState.isRight} userAnswers:${answerState.userAnswers}")
        }
        val answer = UserQuizAnswer.Builder()
            .quiz_id(quizId)
            .user_question_answer_map(questionAnswerMap)
            .import_quiz_extra(importAnswer)
            .build()

        QuizLogger.logInfo("WebViewDynamicQuizView nativeSubmitQuiz")
        // quizStartTime stays -1 until the first QuizBegin, and the duration is 0 until then.
        val duration = if (quizStartTime <= 0) 0L else SystemClock.elapsedRealtime() - quizStartTime
        val listener = this.quizViewListener
        if (listener == null) {
            submitStatus(false)
            return
        }
        // The stem stops before the request is sent, whether or not it succeeds.
        currentQuizWebView?.setStemControlMode(LegoStemControlMode.Stop)
        listener.onQuizIdChanged(quizId)
        // Only a group quiz is sent with the group's info.
        val isGroupQuiz = quizInfo.interactiveMode == InteractiveMode.InteractiveModeGroup
        // A null request counts as a failed submit.
        val request = listener.submitQuizAnswer(answer, isGroupQuiz, forceSubmit, duration)
        if (request == null) {
            submitStatus(false)
            return
        }
        // The request runs on the io scheduler and both results are handled on the main thread.
        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeAndAdd(
                disposables,
                { response ->
                    submitStatus(true)

                    Logger.d("WebViewDynamicQuizView", "submit success response:$response")
                    // 提交成功后，调用回调方法
                    quizViewListener?.onQuizSubmitted(lastQuizInfo, response, forceSubmit)
                    // The result toast only shows in playback, and only when the quiz answered is
                    // still lastQuizInfo; a null isAllRight shows nothing.
                    if (playbackMode && lastQuizInfo != null && quizId == lastQuizInfo?.quizId) {
                        // 回放场景下提示答题结果
                        val isRight = response.user_quiz_record?.isAllRight()
                        when (isRight) {
                            null -> {}
                            true -> {
                                UiConfig.get().toast.showToast(context, R.string.classroom_quiz_answer_right)
                            }
                            false -> {
                                UiConfig.get().toast.showToast(context, R.string.classroom_quiz_answer_wrong)
                            }
                        }
                    }
                    if (!forceSubmit && lastQuizInfo != null && quizId == lastQuizInfo?.quizId) {
                        // After a manual submit the view stays shown only while the page is idle;
                        // a page without a state counts as idle, because only false hides it.
                        setQuizShown(currentQuizWebView?.isQuizIdle() != false)
                    }
                    // 提交成功，判定为已提交，与是否为回放、是否为自动提交无关
                    lastQuizInfo!!.isStarted = true
                    findViewById<TextView>(R.id.quizSubmit).isEnabled = true
                    setControlPanelVisible(false)
                },
                { throwable ->
                    submitStatus(false)
                    // 强制提交失败时，视为已提交
                    if (forceSubmit) {
                        // A failed forced submit is also marked submitted, so the
                        // refreshControlPanelFor call below keeps the panel hidden.
                        lastQuizInfo!!.isStarted = true
                    }
                    if (!forceSubmit && lastQuizInfo != null && quizId == lastQuizInfo?.quizId) {
                        // The weak-network toast is left out for server errors and forced submits.
                        if (throwable !is ApiServerException) {
                            UiConfig.get().toast.showToast(context, R.string.classroom_weak_net_error)
                        }
                    }
                    findViewById<TextView>(R.id.quizSubmit).isEnabled = true
                    // The listener sees every failure, forced or not, before the panel is
                    // refreshed.
                    quizViewListener?.onSubmitError(throwable, forceSubmit)
                    refreshControlPanelFor()
                }
            )
    }

    /**
     * Sends any JSON cached before the page rendered.
     */
    private fun onQuizRendered() {
        flushPendingEvents()
    }

    private fun startStem() {
        // Submitted quizzes never start media here.
        if (quizInfo?.isStarted == true) return
        currentQuizWebView?.playMediaPlayer()
    }

    private fun startStemIfBegun() {
        // Uses the quiz's own quizStatus, not lastStatus, so a page rendered before the begin
        // waits for updateStatus.
        if (quizInfo?.quizStatus != QuizStatus.QuizBegin) {
            return
        }
        if (quizInfo?.isStarted == true) return
        currentQuizWebView?.playMediaPlayer()
    }

    /**
     * Only ever set to true, on a successful render; nothing in this class sets it back.
     */
    private var answerSubmitted = false
    /**
     * -1 until the first QuizBegin.
     */
    private var quizStartTime = -1L

    // 发送等待中事件
    private fun flushPendingEvents() {
        // Sends the cached JSON for the current quizId once the page has rendered and the quiz has
        // begun. The entry stays in the map, so each later flush for that quiz sends it again.
        if (!answerSubmitted || lastStatus != QuizStatus.QuizBegin) {
            return
        }
        val quizKey = quizInfo?.quizId ?: return
        pendingJson[quizKey]?.let {
            currentQuizWebView?.sendJsonData(it)
        }
    }

    // 当等待中时缓存事件
    private val pendingJson by lazy { mutableMapOf<String, JSONObject>() }
    /**
     * Before the first successful render, JSON is always cached, and the last one per key wins.
     * After that, it is sent at once while the quiz has begun and a page exists, or cached when no
     * page exists. It is dropped when the quiz has not begun.
     */
    private fun cacheEvent(quizKey: String, json: JSONObject) {
        if (answerSubmitted) {
            if (lastStatus != QuizStatus.QuizBegin) {
                return
            }
            val quizWebView = currentQuizWebView
            if (quizWebView != null) {
                // 发送事件
                quizWebView.sendJsonData(json)
            } else {
                pendingJson[quizKey] = json
            }
        } else {
            pendingJson[quizKey] = json
        }
    }

    /// 构建渲染上报参数
    private fun buildRenderInfo(interactiveCount: Int): BriefQuizInfo {
        // Finds the first question whose modeCount matches; when none matches, the question id is
        // reported as empty.
        var quizQuestionInfo: QuizQuestionInfo? = null
        quizInfo?.let {
            for (q in it.questionList) {
                if (q.modeCount == interactiveCount) {
                    quizQuestionInfo = q
                    break
                }
            }
        }
        return BriefQuizInfo(
            quizInfo?.quizId ?: "",
            quizInfo?.modeName ?: "",
            quizQuestionInfo?.questionId ?: "",
            interactiveCount,
            quizInfo?.questionList?.size ?: 0
        )
    }

    /**
     * Returns the current question's modeCount, not its index; a negative index is treated as 0,
     * and a missing quiz or an out-of-range index returns 0.
     */
    private fun getInteractIndex(): Int {
        if (quizInfo == null) {
            return 0
        }
        val safeIndex = if (currentQuestionIndex < 0) 0 else currentQuestionIndex
        if (safeIndex >= quizInfo!!.questionList.size) {
            return 0
        }
        return quizInfo!!.questionList[safeIndex].modeCount
    }

    private fun showErrorGroup() {
        // Shown by onQuizError; hidden by onQuizShown and by the retry text.
        findViewById<Group>(R.id.dynamicQuizErrorGroup)?.isVisible = true
    }

    private fun playCocosMedia() {
        // 如果是cocos题型，则立即开启音乐
        if (quizInfo?.questionMode == QuestionMode.Cocos) {
            // Media starts as soon as the view is shown, only for the cocos mode.
            currentQuizWebView?.playMediaPlayer(true)
        }
    }

    override fun onDetachedFromWindow() {
        // Both pages are destroyed even if only one was ever shown, and all pending submission
        // callbacks are disposed.
        super.onDetachedFromWindow()
        interactiveWebView?.destroy()
        cocosView?.destroy()
        currentQuizWebView = null
        disposables.dispose()
    }

    /**
     * Caches the quiz's answer JSON through cacheEvent; a quiz without answers caches nothing.
     */
    fun cacheQuizInfo(quizInfo: QuizInfo) {
        val json = quizInfo.getAnswers()
        if (json != null) {
            cacheEvent(quizInfo.quizId ?: "", json)
        }
    }

    fun showCountDown(onFinish: () -> Unit) {
        // onFinish is passed straight to the count-down view in the layout.
        findViewById<QuizFinishCountDownView>(R.id.count_down_view).startCountDown(5, onFinish)
    }

    /**
     * In the lego version, an empty method is still reported.
     */
    private fun notifyInactiveMethod() {
        // In the lego version even an empty method is reported; otherwise an empty or null method
        // is skipped.
        if (LegoParamsManager.isLegoVersion) {
            quizViewListener?.onInactiveMethod(quizInfo, inactiveMethod ?: "")
        } else {
            if (inactiveMethod.isNullOrEmpty()) {
                return
            }
            quizViewListener?.onInactiveMethod(quizInfo, inactiveMethod ?: "")
        }
    }

    // 记录每道题开始展示的时间
    private val showBeginTime: MutableMap<String, Long> by lazy { mutableMapOf<String, Long>() }

    private fun reportPlayStem(from: String) {
        // A missing quiz counts as submitted here, because only an explicit false counts as
        // unsubmitted.
        val isShown: Boolean = currentQuizWebView?.isShown() ?: false
        val isSubmit = quizInfo?.isStarted != false
        val bundle = Bundle()
        // send records whether Start is about to be issued: 1 only when the page is shown and the
        // quiz is unsubmitted.
        bundle.putInt("send", (isShown && !isSubmit).toInt())
        bundle.putInt("is_shown", isShown.toInt())
        bundle.putInt("is_submit", isSubmit.toInt())
        bundle.putString("from", from)
        QuizLogger.logInfo("WebViewDynamicQuizView#checkPlayStem", bundle)

        if (!isShown) return
        if (isSubmit) return
        currentQuizWebView?.setStemControlMode(LegoStemControlMode.Start)
    }

    /**
     * Stops media and sets the stem to Stop; a null page is ignored.
     */
    private fun stopQuizWebView(webView: QuizWebView?) {
        webView?.stopMediaPlayer()
        webView?.setStemControlMode(LegoStemControlMode.Stop)
    }

    /**
     * Turns a flag into 1 or 0 for Bundle.putInt.
     */
    private fun Boolean.toInt(): Int = if (this) 1 else 0

    companion object
}

/**
 * Read from the global classroom config on each access, for any QuizView.
 */
private val QuizView.isTagVisible: Boolean
    get() = ClassroomConfig2.get().businessConfig.quizConfig.visible
