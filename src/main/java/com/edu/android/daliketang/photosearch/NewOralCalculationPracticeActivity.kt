/*
 * Runs a timed practice session of arithmetic questions: it loads questions through
 * OralCalcViewModel, takes each answer by handwriting recognition or by an on-screen keyboard,
 * checks it, plays right/wrong feedback and moves on until the view model emits a result. LiveData
 * observers set up in shouldLoadData drive everything: questionPair feeds bindQuestion and
 * renderQuestion, which fill four InteractiveQuestionView instances (current, next, and "fake"
 * copies of each that cover the swap during transition animations). Input callbacks write LaTeX
 * into reused answer input views and call submitAnswer; its feedback animation calls
 * viewModel.nextQuestion, which emits questionPair again. The flags isSubmitting, canExit and
 * autoAdvance are shared across these callbacks. initDimensions must run before initAnswerViews,
 * because the answer views are sized from answerViewSize.
 */
package com.edu.android.daliketang.photosearch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.bytedance.edu.em.android.lib.sdk_common.HttpClient
import com.bytedance.em.lib.answer.keyboard.handwrite.HandwritingView
import com.bytedance.em.lib.answer.keyboard.handwrite.RecogniseCallback
import com.bytedance.em.lib.answer.keyboard.handwrite.model.RecogniseResult
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.FontSizeMode
import com.bytedance.em.lib.answer.keyboard.inputview.FormulaContext
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.dialog.CustomizedDialog
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.photosearch.factory.NetworkRequester
import com.edu.android.daliketang.photosearch.util.ElapsedTimer
import com.edu.android.daliketang.photosearch.util.FontScaleResult
import com.edu.android.daliketang.photosearch.util.SoundPlayer
import com.edu.android.daliketang.photosearch.util.TextFitter
import com.edu.android.daliketang.photosearch.viewmodel.OralCalcViewModel
import com.edu.android.daliketang.photosearch.widget.AnswerViewFactory
import com.edu.android.daliketang.photosearch.widget.InteractiveQuestionView
import com.edu.android.daliketang.photosearch.widget.OralCalculationKeyboard
import com.edu.android.daliketang.videohomework.extraNotNull
import com.edu.android.network.exception.ApiServerException
import com.edu.android.photosearch.base.MusesEventReporter
import com.edu.android.photosearch.base.PhotoSearchConfig
import com.edu.android.photosearch.base.model.ItemDetail
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.GsonHolder
import com.edu.ev.latex.android.QuestionFormatter
import com.edu.ev.latex.android.data.AnswerViewData
import com.edu.ev.latex.android.data.StructQuestionModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.jetbrains.anko.dip

/**
 * The screen is opened through this route path; when the session ends it opens
 * "//study/oral/result" and finishes itself.
 */
@RouteUri("//study/oral/practice")
class NewOralCalculationPracticeActivity : DiActivity() {
    /**
     * Read lazily from the launching intent's "search_id" extra and sent with every load report;
     * the result observer declares its own searchId, which hides this one inside that lambda.
     */
    private val searchId: String by extraNotNull("search_id", "")
    private val enterFrom: String by extraNotNull("enter_from", "")
    private val disposables = CompositeDisposable()
    /**
     * Stays true until the first questionPair emission has been handled. While it is true,
     * questions are bound directly with no transition animations; from the second emission on,
     * binding happens inside the animate* methods.
     */
    private var autoAdvance = true
    /**
     * Set when the keyboard interceptor receives action 1001 and cleared when the keyboard reports
     * it is empty after a delete. While it is set, the confirm button copies the keyboard's own
     * input into the answer views instead of submitting.
     */
    private var isHandwritingMode = false
    /**
     * Counts consecutive wrong answers given while the keyboard is hidden; a new question or a
     * correct answer resets it, and a value above 3 shows the bouncing keyboard-switch tip.
     */
    private var wrongStreak = 0
    /**
     * Created in shouldLoadData and released in onDestroy; stopTimer pauses it and
     * showKeyboardInput starts it, so time only runs while the player can answer.
     */
    private var timer: ElapsedTimer? = null
    /**
     * Number of non-skip submissions on the current question, reset on every questionPair emission
     * and sent as "answer_cnt" when the session moves on.
     */
    private var answerCount = 0
    /**
     * Set by submitAnswer and cleared only when the feedback Lottie ends or is cancelled. A second
     * submission in that window, for example a recognition result arriving while a confirm tap is
     * being handled, is dropped.
     */
    @Volatile
    private var isSubmitting = false
    /**
     * The pending delay before the ready-go animation; it is disposed on a load error so ready-go
     * never plays over the error layout.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Set when loading starts and used to keep the loading view up for at least 2000 ms.
     */
    private var startTime: Long = SystemClock.elapsedRealtime()
    /**
     * Set by the error observer and cleared when a new load starts; showReadyGo does nothing while
     * it is set.
     */
    private var hasError = false

    /**
     * This and the next three sizes are filled by initDimensions and read by initAnswerViews and
     * renderQuestion.
     */
    private var formulaMaxWidth = 0
    private var answerViewSize = 0
    private var questionTextSize = 0f
    private var screenHeight = 0
    /**
     * False while a submission or a handwriting recognition is in progress; onBackPressed ignores
     * the back key while it is false, unless the error layout is showing.
     */
    private var canExit = true

    /**
     * Factory for curQuestionView. It ignores its arguments and returns the single shared
     * answerView after clearing its LaTeX and resetting its background, so each new current
     * question starts with an empty answer box in the same inflated view.
     */
    private val correctAnswerCallback = object : AnswerViewFactory {
        override fun buildAnswerViewData(
            answerId: String,
            seed: Long,
            width: Int,
            height: Int
        ): AnswerViewData? {
            answerView.view.get()?.findViewById<AnswerInputView>(R.id.answer_input_view)
                ?.apply {
                    setLaTexString("")
                }
            answerView.view.get()?.setBackgroundResource(R.drawable.icon_empty_bg)
            return answerView
        }
    }
    /**
     * Same as the factory above, for the fake current question that covers the old question during
     * the transition; its input mirrors the real current answer.
     */
    private val fakeCurAnswerCallback = object : AnswerViewFactory {
        override fun buildAnswerViewData(
            answerId: String,
            seed: Long,
            width: Int,
            height: Int
        ): AnswerViewData? {
            fakeCurAnswerView.view.get()?.findViewById<AnswerInputView>(R.id.answer_input_view)
                ?.apply {
                    setLaTexString("")
                }
            fakeCurAnswerView.view.get()?.setBackgroundResource(R.drawable.icon_empty_bg)
            return fakeCurAnswerView
        }
    }
    /**
     * Factory for the next-question preview; it returns the shared half-size view without clearing
     * it, because that view never receives input.
     */
    private val nextAnswerCallback = object : AnswerViewFactory {
        override fun buildAnswerViewData(
            answerId: String,
            seed: Long,
            width: Int,
            height: Int
        ): AnswerViewData? {
            return nextAnswerView
        }
    }
    /**
     * Factory for the fake next-question view, returned unchanged, as for the preview above.
     */
    private val fakeAnswerCallback = object : AnswerViewFactory {
        override fun buildAnswerViewData(
            answerId: String,
            seed: Long,
            width: Int,
            height: Int
        ): AnswerViewData? {
            return fakeAnswerView
        }
    }

    /**
     * These four views are inflated with no parent in initAnswerViews. AnswerViewData holds them
     * only through a WeakReference, so these fields are the strong references that keep them from
     * being collected.
     */
    private var curInputView: View? = null
    private var nextInputView: View? = null
    private var fakeInputView: View? = null
    private var fakeCurInputView: View? = null
    /**
     * Assigned in initAnswerViews; reading it or the three below earlier throws
     * UninitializedPropertyAccessException, which includes any handwriting or keyboard callback
     * that fires first.
     */
    private lateinit var answerView: AnswerViewData
    private lateinit var nextAnswerView: AnswerViewData
    private lateinit var fakeAnswerView: AnswerViewData
    private lateinit var fakeCurAnswerView: AnswerViewData
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<OralCalcViewModel>
    /**
     * Obtained in shouldLoadData through the injected factory, so it is scoped to this activity
     * and survives configuration changes.
     */
    private lateinit var viewModel: OralCalcViewModel
    /**
     * The switch animators are built once in initSwitchAnimations and started by
     * switchToHandwritingView and switchToKeyboardView.
     */
    private var hideHandwritingAnimator: ObjectAnimator? = null
    private var showKeyboardAnimator: ObjectAnimator? = null
    private var hideKeyboardSwitchAnimator: ObjectAnimator? = null
    /**
     * Created lazily the first time the tip is shown, then reused; hideKeyboardTips cancels it.
     */
    private var keyboardTipsAnimator: ValueAnimator? = null
    /**
     * Vertical gap from the current question to the next one, minus 16dp, worked out on each
     * questionPair emission. animateCurQuestionIn starts the new current question this far down,
     * so it appears to rise from the preview slot. Example: tops 200 px and 600 px at density 3
     * give 600 - 200 - 48 = 352 px.
     */
    private var scrollOffset = 0f

    override fun onPrepare() {
        // Slide-to-close is turned off so a swipe cannot leave the session without the exit
        // dialog.
        setSlideable(false)
        setContentView(R.layout.activity_oral_calculation_practice)
    }

    /**
     * Order matters: initDimensions fills the sizes that initAnswerViews reads, and initKeyboard
     * builds the switch animators that the keyboard-switch click handlers start.
     */
    override fun initViews() {
        // 初始化尺寸
        initDimensions()
        // 初始化答案视图
        initAnswerViews()
        // 初始化键盘事件监听
        initKeyboardListeners()
        // 初始化键盘
        initKeyboard()

        // 退出按钮
        findViewById<ImageView>(R.id.backBtn).setOnClickListener{
            // ClickIntervalChecker drops taps that come too soon after the last one, so one burst
            // of taps opens one dialog or performs one skip.
            if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            showExitDialog()
        }
        // 跳过按钮
        findViewById<TextView>(R.id.skipBtn).setOnClickListener {
            if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            skipQuestion()
        }
        // 键盘切换按钮和提示
        val keyboardSwitchClick = View.OnClickListener {
            if(!ClickIntervalChecker.isIntervalElapsed()) return@OnClickListener
            hideKeyboardTips()
            switchToKeyboardView()
        }
        findViewById<ImageView>(R.id.keyboardSwitch).setOnClickListener(keyboardSwitchClick)
        findViewById<ImageView>(R.id.keyboardSwitchTips).setOnClickListener(keyboardSwitchClick)
        // 重试按钮
        findViewById<TextView>(R.id.errorBtn).setOnClickListener {
            if(!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            // A retry resets the load stopwatch and sets reportEnabled, so the next data or error
            // report marks the load as a retry (flag 1) and then clears the flag.
            MusesEventReporter.startTimeMillis = SystemClock.elapsedRealtime()
            MusesEventReporter.reportEnabled = true
            viewModel.load()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // The timer is created with viewModel.startTime, which onTimerUpdate keeps overwriting
        // with the latest tick value, so a recreated activity that gets the same view model passes
        // along the time already used.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OralCalcViewModel::class.java)
        timer = ElapsedTimer.create(::onTimerUpdate, viewModel.startTime)

        // A per-user counter of entries, incremented before reporting; a stored 4 sends "times" 5
        // and stores 5.
        val count = PreferenceStore.getCurrentUserPrefs(this).getInt("kousuan_practice_count", 0) + 1
        TeaEventSender.sendEvent("enter_kousuan_exercise", mapOf("position" to enterFrom, "times" to count))
        PhotoSearchConfig.enterFrom = enterFrom
        PreferenceStore.getCurrentUserEditor(this).putInt(
            "kousuan_practice_count",
            count
        ).apply()

        // Each data emission counts as a finished load: it reports error number 0 with the time
        // since MusesEventReporter.startTimeMillis, then clears the stopwatch and the retry flag.
        viewModel.data.observe(this, Observer {
            val duration = SystemClock.elapsedRealtime() - MusesEventReporter.startTimeMillis
            MusesEventReporter.reportLoadOralCalc(0,if(MusesEventReporter.reportEnabled)1 else 0,duration, enterFrom,searchId,null)
            MusesEventReporter.startTimeMillis = 0L
            MusesEventReporter.reportEnabled = false
        })
        // current is zero-based. Example: current 2, total 10 gives progress (3 / 10 * 100) = 30
        // and the label "3/10". Any progress update also hides the error layout.
        viewModel.progress.observe(this, Observer { (current, total) ->
            findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.GONE
            findViewById<ProgressBar>(R.id.practiceProgress).progress =
                ((current + 1) / total.toFloat() * 100).toInt()
            findViewById<TextView>(R.id.practiceProgressTxt).text = "${current + 1}/$total"
        })
        // Handles every move to a new question pair. It returns early if the layout has no
        // current-question view, resets the per-question counters, then binds directly the first
        // time or starts the transition animations afterwards. nextDetail is null on the last
        // question.
        viewModel.questionPair.observe(this, Observer { (curDetail, nextDetail) ->
            if(findViewById<InteractiveQuestionView>(R.id.curQuestionView) == null){
                return@Observer
            }
            wrongStreak = 0
            answerCount = 0
            hideKeyboardTips()
            // Worked out before any animation moves the views, since animateCurQuestionIn reads it
            // as its starting offset.
            scrollOffset =
                (findViewById<InteractiveQuestionView>(R.id.nextQuestionView).top - findViewById<InteractiveQuestionView>(
                    R.id.curQuestionView
                ).top - dip(16)).toFloat()
            // Only the first emission binds the current and fake-current views here; later ones
            // rebind them from within animateCurQuestionIn and animateFakeCurOut, after the
            // animations have begun.
            if (autoAdvance) {
                bindQuestion(curDetail, findViewById(R.id.curQuestionView))
                bindQuestion(curDetail, findViewById(R.id.fakecurQuestionView))
            }
            // Last question: both preview views are hidden, and the controls are turned back on at
            // once because no preview animation will do it.
            if (nextDetail == null) {
                findViewById<InteractiveQuestionView>(R.id.nextQuestionView).visibility = View.GONE
                findViewById<InteractiveQuestionView>(R.id.fakeQuestionView).visibility = View.GONE
                findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(true, false)
                findViewById<TextView>(R.id.skipBtn).isEnabled = true
                canExit = true
            } else {
                findViewById<InteractiveQuestionView>(R.id.fakeQuestionView).visibility =
                    View.VISIBLE
                if (autoAdvance) {
                    bindQuestion(nextDetail, findViewById(R.id.nextQuestionView))
                    bindQuestion(nextDetail, findViewById(R.id.fakeQuestionView))
                }
                findViewById<InteractiveQuestionView>(R.id.nextQuestionView).visibility =
                    View.VISIBLE
            }
            // The fake views still show the old questions, so fading them while the real views
            // move in hides the rebinding. animateCurQuestionIn turns the controls back on when it
            // ends.
            if (!autoAdvance) {
                animateFakeCurOut()
                animateCurQuestionIn()
                if (nextDetail != null) {
                    animateNextQuestionIn()
                    animateFakeFade()
                }
            } else {
                findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(true, false)
                findViewById<TextView>(R.id.skipBtn).isEnabled = true
                canExit = true
            }
            // Cleared after the first emission, so every later question pair takes the animated
            // path.
            autoAdvance = false
        })
        // End of session: the timer is paused and the result screen gets the search id, cursor,
        // calc id, elapsed time and question list. The cursor is also stored app-wide under
        // "request_start_oral_practice" before this screen finishes.
        viewModel.result.observe(this, Observer { (calcId, nextCursor, searchId) ->
            stopTimer()
            val questionList = viewModel.data.value?.questionList
            h.a(this, "//study/oral/result")
                .a("search_id",searchId)
                .a("next_cursor",nextCursor.toInt())
                .a("calc_id",calcId.toLong())
                .a("time_cost",timer?.getTimeCost() as Serializable?)
                .a("items",questionList as Serializable?)
                .a()

            PreferenceStore.getAppEditor(this).putInt("request_start_oral_practice", nextCursor.toInt()).apply()
            finish()
        })
        // Every error is reported with the server error number, or -1 for other exceptions, and
        // then the stopwatch and retry flag are reset. hasError makes any ready-go still scheduled
        // do nothing.
        viewModel.error_.observe(this, Observer {
            hasError = true
            val delTime = SystemClock.elapsedRealtime() - MusesEventReporter.startTimeMillis
            if (it is ApiServerException) {
                MusesEventReporter.reportLoadOralCalc((it as ApiServerException).errNo,if(MusesEventReporter.reportEnabled)1 else 0, delTime,enterFrom,searchId,it)
            }else{
                MusesEventReporter.reportLoadOralCalc(-1,if(MusesEventReporter.reportEnabled)1 else 0, delTime,enterFrom,searchId,it)
            }
            MusesEventReporter.startTimeMillis = 0L
            MusesEventReporter.reportEnabled = false

            // For error number 20008 the screen sends a short-show event and closes itself 2000 ms
            // later. The timer's success and error paths both call finish, so it closes either
            // way. The disposable is held so onDestroy can cancel it.
            if(it is ApiServerException && it.errNo == 20008){
                TeaEventSender.sendEvent("kousuan_exercise_short_show", mapOf("position" to enterFrom))
                MusesEventReporter.reportShortShow(enterFrom)
                val disposable = Single.timer(2000, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        finish()
                    }, {
                        finish()
                    })
                disposables.add(disposable)
            }else{
                // Any other error shows the retry layout and disposes the pending ready-go delay,
                // so the countdown never starts behind the error.
                findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.VISIBLE
                hideLoading()
                timerDisposable?.dispose()
            }
        })
        // Keeps the loading view visible for at least 2000 ms. Example: loading ends 700 ms after
        // it started, so ready-go is scheduled 1300 ms later; after 2500 ms it plays at once. Both
        // the success and error paths of the delay play it.
        viewModel.isLoading.observe(this, Observer { loading ->
            if (loading) {
                hasError = false
                startTime = SystemClock.elapsedRealtime()
                findViewById<ConstraintLayout>(R.id.loadingView).visibility = View.VISIBLE
            } else {
                val delTime = SystemClock.elapsedRealtime() - startTime
                if (delTime < 2000 && startTime != 0L) {
                    timerDisposable = Single.timer(2000 - delTime, TimeUnit.MILLISECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            showReadyGo()
                        }, {
                            showReadyGo()
                        })
                } else {
                    showReadyGo()
                }
            }
        })
        // Returning true tells the base class to go on with loading data.
        return true
    }

    /**
     * Converts item.question into a StructQuestionModel by a Gson round trip (serialize, then
     * parse as the target type), sizes the text, then binds with the answer factory chosen by view
     * id. A view that is none of the four question views returns before binding, and any exception
     * thrown while converting or binding is caught and dropped.
     */
    private fun bindQuestion(item: ItemDetail, view: InteractiveQuestionView) {
        try {
            val model = GsonHolder.gson.fromJson(
                GsonHolder.gson.toJson(item.question),
                StructQuestionModel::class.java
            )
            renderQuestion(model, view)

            val answerView = when (view.id) {
                findViewById<InteractiveQuestionView>(R.id.curQuestionView).id -> correctAnswerCallback
                findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView).id -> fakeCurAnswerCallback
                findViewById<InteractiveQuestionView>(R.id.nextQuestionView).id -> nextAnswerCallback
                findViewById<InteractiveQuestionView>(R.id.fakeQuestionView).id -> fakeAnswerCallback
                else -> return
            }
            view.bindQuestion(model, false, answerView)
        } catch (e: Exception) {
        }
    }

    /**
     * Picks the text size for a question. Preview views start at half size and are never clamped.
     * For the current views, a fit below 50% is pinned to exactly half size. Example:
     * questionTextSize 144 px and scaleRate 0.4 give 72 px at rate 0.5.
     */
    private fun renderQuestion(model: StructQuestionModel, view: InteractiveQuestionView) {
        val isSmaller =
            view.id != findViewById<InteractiveQuestionView>(R.id.curQuestionView).id &&
                    view.id != findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView).id
        val baseSize = if (isSmaller) questionTextSize / 2 else questionTextSize
        val baseAnswer = if (isSmaller) answerViewSize / 2 else answerViewSize
        view.questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize)
        // The formatted string is measured by TextFitter against the width limit and screen
        // height, with the answer box size included.
        val sOriQ = QuestionFormatter.format(model, true)
        var fontResult = TextFitter.fitText(
            sOriQ,
            this,
            baseSize,
            baseAnswer,
            formulaMaxWidth,
            screenHeight,
            false
        )
        // 当前题缩放比例低于50%时，固定使用一半字号
        if (!isSmaller && fontResult.scaleRate < 0.5f) {
            fontResult = FontScaleResult(questionTextSize / 2, 0.5f)
        }
        view.questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontResult.fontSize)
    }

    /**
     * Sets the starting state for handwriting input: the keyboard is hidden and the writing tips
     * are shown. A NetworkRequester is installed as HttpClient.client before the writing area is
     * configured.
     */
    private fun initKeyboard() {
        // 键盘切换动画
        initSwitchAnimations()
        HttpClient.client = NetworkRequester()

        findViewById<OralCalculationKeyboard>(R.id.keyboard).visibility = View.GONE
        findViewById<TextView>(R.id.writingTips).visibility = View.VISIBLE

        // The writing area writes into the input connection of the answer_input_view that the
        // activity layout holds at this point.
        findViewById<HandwritingView>(R.id.realWritingArea).inputConnection =
            findViewById<AnswerInputView>(R.id.answer_input_view).onCreateInputConnection(null)
        findViewById<HandwritingView>(R.id.realWritingArea).setPaintWidth(8)
        findViewById<HandwritingView>(R.id.realWritingArea).recogniseDelayPeriod = 250L
        findViewById<HandwritingView>(R.id.realWritingArea).enablEturns = false
        findViewById<HandwritingView>(R.id.realWritingArea).onWritingListener = object :
            RecogniseCallback {
            override fun onStart() {
            }

            // A result containing "/" is read as a fraction only if it splits into exactly two
            // parts; "3/4" becomes "\frac{3}{4}" in both the current and fake-current answer
            // views. "1/2/3" splits into three parts and leaves the answer unchanged. Other
            // non-empty text goes only to the current view. Every path ends in a submission.
            override fun onSuccess(result: RecogniseResult) {
              if(null != result.text && result.text!!.contains("/")) {
                  val texts = result.text!!.split("/");
                  if(texts.size == 2) {
                      val sLaTex = "\\frac{" + texts[0] + "}{" + texts[1] + "}";
                      answerView.view.get()?.setBackgroundResource(R.drawable.bg_edittext_input)
                      fakeCurAnswerView.view.get()?.setBackgroundResource(R.drawable.bg_edittext_input)
                      getAnswerInputView()?.setLaTexString(sLaTex)
                      getFakeCurAnswerInputView()?.setLaTexString(sLaTex)
                  }
              } else {
                  if(result.text?.isNotEmpty() == true) {
                      answerView.view.get()?.setBackgroundResource(R.drawable.bg_edittext_input)
                      getAnswerInputView()?.setLaTexString(result.text!!)
                  }
              }
                submitAnswer(false)
            }

            override fun onFinish() {
            }

            // Clears both answer views and then still submits, so a failed recognition is checked
            // as an empty answer. The handwriting error string is passed to n.a only when
            // NetworkUtils.b returns false.
            override fun onFailure(error: Exception) {
                getAnswerInputView()?.setLaTexString("")
                getFakeCurAnswerInputView()?.setLaTexString("")
                answerView.view.get()?.setBackgroundResource(R.drawable.icon_empty_bg)
                fakeCurAnswerView.view.get()?.setBackgroundResource(R.drawable.icon_empty_bg)
                if(!NetworkUtils.b(this@NewOralCalculationPracticeActivity)){
                    n.a(this@NewOralCalculationPracticeActivity, R.string.oral_calculation_handwriting_error)
                }
                submitAnswer(false)
            }

            // Turns off delete, confirm, skip and back handling; submitAnswer and the feedback
            // listeners are what turn them on again.
            override fun onCancel() {
                findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(false, false)
                findViewById<TextView>(R.id.skipBtn).isEnabled = false
                canExit = false
            }

        }
    }

    /**
     * These helpers search inside the inflated current or fake-current answer view and return null
     * once its weak reference has been cleared.
     */
    private fun getAnswerCorrectLottie(): LottieAnimationView? {
        return answerView.view.get()?.findViewById(R.id.correctLottie)
    }

    private fun getAnswerInputView(): AnswerInputView? {
        return answerView.view.get()?.findViewById(R.id.answer_input_view)
    }

    private fun getFakeCurAnswerInputView(): AnswerInputView? {
        return fakeCurAnswerView.view.get()?.findViewById(R.id.answer_input_view)
    }

    /**
     * Inflates the four answer views. The current and fake-current ones are answerViewSize square;
     * the two previews are half that, for example 180 px against 90 px. The fake-current and
     * preview containers get their own backgrounds, while the real current one keeps its layout
     * default until input arrives.
     */
    private fun initAnswerViews() {
        findViewById<InteractiveQuestionView>(R.id.curQuestionView).widthWrapMode = true
        findViewById<InteractiveQuestionView>(R.id.curQuestionView).questionView.setIncludeFontPadding(
            false
        )
        curInputView =
            LayoutInflater.from(this).inflate(R.layout.item_oral_calculation_input, null)
        curInputView?.apply {
            val input = findViewById<AnswerInputView>(R.id.answer_input_view)
            input.fontSizeMode = FontSizeMode.AUTO
            input.viewMaxWidth = answerViewSize
            input.viewMaxHeight = answerViewSize
            answerView = AnswerViewData(WeakReference(this), answerViewSize, answerViewSize)
        }
        findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView).widthWrapMode = true
        findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView).questionView.setIncludeFontPadding(
            false
        )
        fakeCurInputView =
            LayoutInflater.from(this).inflate(R.layout.item_oral_calculation_input, null)
        fakeCurInputView?.apply {
            val contain = findViewById<FrameLayout>(R.id.fl_container)
            contain.setBackgroundResource(R.drawable.icon_empty_bg)
            val input = findViewById<AnswerInputView>(R.id.answer_input_view)
            input.fontSizeMode = FontSizeMode.AUTO
            input.viewMaxWidth = answerViewSize
            input.viewMaxHeight = answerViewSize
            fakeCurAnswerView = AnswerViewData(WeakReference(this), answerViewSize, answerViewSize)
        }
        findViewById<InteractiveQuestionView>(R.id.nextQuestionView).widthWrapMode = true
        findViewById<InteractiveQuestionView>(R.id.nextQuestionView).questionView.setIncludeFontPadding(
            false
        )
        nextInputView = LayoutInflater.from(this).inflate(R.layout.item_oral_calculation_input, null)
        nextInputView?.apply {
            val contain = findViewById<FrameLayout>(R.id.fl_container)
            contain.setBackgroundResource(R.drawable.bg_edittext_input_next)
            val input = findViewById<AnswerInputView>(R.id.answer_input_view)
            input.fontSizeMode = FontSizeMode.AUTO
            input.viewMaxWidth = answerViewSize / 2
            input.viewMaxHeight = answerViewSize / 2
            nextAnswerView = AnswerViewData(WeakReference(this), answerViewSize / 2, answerViewSize / 2)
        }
        findViewById<InteractiveQuestionView>(R.id.fakeQuestionView).widthWrapMode = true
        findViewById<InteractiveQuestionView>(R.id.fakeQuestionView).questionView.setIncludeFontPadding(
            false
        )
        fakeInputView = LayoutInflater.from(this).inflate(R.layout.item_oral_calculation_input, null)
        fakeInputView?.apply {
            val contain = findViewById<FrameLayout>(R.id.fl_container)
            contain.setBackgroundResource(R.drawable.bg_edittext_input_next)
            val input = findViewById<AnswerInputView>(R.id.answer_input_view)
            input.fontSizeMode = FontSizeMode.AUTO
            input.viewMaxWidth = answerViewSize / 2
            input.viewMaxHeight = answerViewSize / 2
            fakeAnswerView = AnswerViewData(WeakReference(this), answerViewSize / 2, answerViewSize / 2)
        }
    }

    private fun stopTimer() {
        // Pausing here, together with start in showKeyboardInput, is what limits counted time to
        // answering.
        timer?.pause()
    }

    /**
     * Entry point for live answering: it runs after ready-go and when the player chooses to
     * continue from the exit dialog, starts the timer and turns the controls back on.
     */
    private fun showKeyboardInput() {
        timer?.start()
        findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(true, false)
        findViewById<TextView>(R.id.skipBtn).isEnabled = true
        canExit = true
    }

    /**
     * Returns early if the tip is already visible, so the bounce is not restarted on every further
     * wrong answer. Otherwise it shows the tip, which bounces between 0 and 5dp, reversing every
     * 600 ms for as long as it is shown.
     */
    private fun showKeyboardTips() {
        if (findViewById<ImageView>(R.id.keyboardSwitchTips).visibility == View.VISIBLE) {
            return
        }
        hideKeyboardTips()
        findViewById<ImageView>(R.id.keyboardSwitchTips)?.visibility = View.VISIBLE
        if (keyboardTipsAnimator == null) {
            keyboardTipsAnimator = ValueAnimator.ofFloat(
                0f,
                dip(5).toFloat()
            ).apply {
                // PathInterpolator exists only from API 21 on, so older devices get linear motion.
                interpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PathInterpolator(0.445f, 0.05f, 0.55f, 0.95f)
                } else {
                    LinearInterpolator()
                }
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 600
            }
        }
        keyboardTipsAnimator?.addUpdateListener {
            findViewById<ImageView>(R.id.keyboardSwitchTips)?.translationY =
                it.animatedValue as Float
        }
        keyboardTipsAnimator?.start()
    }

    /**
     * Called on every new question, on skips, on switching to the keyboard and in onDestroy, so
     * the tip never outlives the screen or the question that triggered it.
     */
    private fun hideKeyboardTips() {
        findViewById<ImageView>(R.id.keyboardSwitchTips)?.visibility = View.GONE
        keyboardTipsAnimator?.cancel()
        keyboardTipsAnimator?.removeAllListeners()
    }

    /**
     * Slides the keyboard down 350dp; that animator's end listener hides the keyboard and shows
     * the writing area, the switch icon and the tips, then slides those last two in.
     */
    private fun switchToHandwritingView() {
        TeaEventSender.sendEvent("kousuan_exercise_switch_keyboard", mapOf("type" to "handwriting"))
        showKeyboardAnimator?.start()
        resetAnswerInput()
        findViewById<OralCalculationKeyboard>(R.id.keyboard).setAnswerInputViewVisibility(false)
    }

    /**
     * Slides the writing tips and switch icon away; the end listener of hideKeyboardSwitchAnimator
     * then hides the writing area and slides the keyboard in.
     */
    private fun switchToKeyboardView() {
        TeaEventSender.sendEvent("kousuan_exercise_switch_keyboard", mapOf("type" to "keyboard"))
        hideHandwritingAnimator?.start()
        hideKeyboardSwitchAnimator?.start()
        resetAnswerInput()
    }

    /**
     * Clears only the real current answer view and the keyboard buffer; the fake-current copy
     * keeps its text until it is rebound.
     */
    private fun resetAnswerInput() {
        getAnswerInputView()?.setLaTexString("")
        answerView.view.get()?.setBackgroundResource(R.drawable.icon_empty_bg)
        findViewById<OralCalculationKeyboard>(R.id.keyboard).clearInput()
    }

    /**
     * Synchronized together with the isSubmitting check, this lets exactly one submission through
     * until the feedback animation ends. It first locks the input (writing area hidden, confirm
     * turned off, question animations cancelled) and then checks the answer. A skip sends an empty
     * answer, does not add to answerCount and always moves on.
     */
    @Synchronized
    private fun submitAnswer(isSkip: Boolean = false) {
        if(isSubmitting){
            return
        }
        isSubmitting = true
        findViewById<HandwritingView>(R.id.realWritingArea).visibility = View.INVISIBLE
        findViewById<OralCalculationKeyboard>(R.id.keyboard).findViewById<TextView>(R.id.tv_confirm).apply {
            isEnabled = false
            background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.bg_keyboard_btn_blue_unable,
                null
            )
        }
        findViewById<InteractiveQuestionView>(R.id.curQuestionView)?.animate()?.cancel()
        findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.animate()?.cancel()
        findViewById<InteractiveQuestionView>(R.id.fakeQuestionView)?.animate()?.cancel()
        findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView)?.animate()?.cancel()
        findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(false, false)
        findViewById<TextView>(R.id.skipBtn).isEnabled = false
        canExit = false

        val answer = if (isSkip) "" else getAnswerInputView()?.getLaTexString()
        // The view model returns a pair; the second value decides right or wrong, and a non-empty
        // first value is stored as the current question's userAnswer.
        val resultPair = viewModel.checkAnswer(answer)
        val isCorrect = resultPair.second
        if (!isSkip) {
            answerCount++
        }
        if (!resultPair.first.isNullOrEmpty()) {
            viewModel.currentQuestion.value?.userAnswer = resultPair.first
        }
        // enterNext is true for a correct answer or a skip. A wrong, non-skip answer keeps the
        // same question, and the feedback listener clears the input so the player can try again.
        showResultFeedback(isCorrect, isCorrect || isSkip, isSkip)
        // Only wrong answers written by hand count toward the streak. Example: the fourth wrong
        // handwritten answer in a row makes wrongStreak 4, which is above 3, so the keyboard tip
        // appears.
        if (!isCorrect) {
            if (findViewById<OralCalculationKeyboard>(R.id.keyboard).visibility != View.VISIBLE) {
                wrongStreak++
                if (wrongStreak > 3) {
                    showKeyboardTips()
                }
            }
        } else {
            wrongStreak = 0
        }
    }

    /**
     * Clears both answer views before submitting, so no old text remains when the question moves
     * on.
     */
    private fun skipQuestion() {
        getAnswerInputView()?.setLaTexString("")
        getFakeCurAnswerInputView()?.setLaTexString("")
        answerView.view.get()?.setBackgroundResource(R.drawable.icon_empty_bg)
        fakeCurAnswerView.view.get()?.setBackgroundResource(R.drawable.icon_empty_bg)
        hideKeyboardTips()
        submitAnswer(true)
    }

    /**
     * Feedback plays on the Lottie view inside the shared current answer view. Old listeners are
     * removed first, because that view is reused for every question and earlier listeners would
     * otherwise also fire. Both the end and cancel paths turn the controls back on and clear
     * isSubmitting.
     */
    private fun showResultFeedback(isCorrect: Boolean, enterNext: Boolean, isSkip: Boolean) {
        getAnswerCorrectLottie()?.apply {
            visibility = View.VISIBLE
            setAnimation(if (isCorrect) R.raw.oral_calc_right else R.raw.oral_calc_wrong)
            removeAllAnimatorListeners()
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Moving on calls viewModel.nextQuestion, whose new questionPair starts the
                    // transition. The event records whether the keyboard was visible at that
                    // moment.
                    if (enterNext) {
                        viewModel.nextQuestion()
                        val type =
                            if (this@NewOralCalculationPracticeActivity.findViewById<OralCalculationKeyboard>(R.id.keyboard).visibility == View.VISIBLE) "keyboard" else "handwriting"
                        TeaEventSender.sendEvent(
                            "kousuan_exercise_enter_next",
                            mapOf("type" to type, "is_skip" to if (isSkip) "yes" else "no", "answer_cnt" to answerCount)
                        )
                    }
                    resetAnswerInput()
                    getAnswerCorrectLottie()?.visibility = View.GONE
                    this@NewOralCalculationPracticeActivity.findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(true, false)
                    this@NewOralCalculationPracticeActivity.findViewById<TextView>(R.id.skipBtn).isEnabled = true
                    canExit = true
                    // The writing area comes back only when the keyboard is hidden, the same test
                    // used to decide between handwriting and keyboard input.
                    if (this@NewOralCalculationPracticeActivity.findViewById<OralCalculationKeyboard>(R.id.keyboard).visibility != View.VISIBLE) {
                        this@NewOralCalculationPracticeActivity.findViewById<HandwritingView>(R.id.realWritingArea).visibility = View.VISIBLE
                    }
                    isSubmitting = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    getAnswerCorrectLottie()?.visibility = View.GONE
                    resetAnswerInput()
                    this@NewOralCalculationPracticeActivity.findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(true, false)
                    this@NewOralCalculationPracticeActivity.findViewById<TextView>(R.id.skipBtn).isEnabled = true
                    canExit = true
                    if (this@NewOralCalculationPracticeActivity.findViewById<OralCalculationKeyboard>(R.id.keyboard).visibility != View.VISIBLE) {
                        this@NewOralCalculationPracticeActivity.findViewById<HandwritingView>(R.id.realWritingArea).visibility = View.VISIBLE
                    }
                    isSubmitting = false
                }
            })
        }
        // Sound plays together with the animation, chosen by the same correct flag.
        getAnswerCorrectLottie()?.playAnimation()
        SoundPlayer.playSound(this, if (isCorrect) R.raw.soundeffect_right else R.raw.soundeffect_wrong)
    }

    /**
     * Wires the keyboard to the answer views. The confirm button has two roles, and the callbacks
     * below only act when isHandwritingMode is in the state they expect.
     */
    private fun initKeyboardListeners() {
        findViewById<OralCalculationKeyboard>(R.id.keyboard).getConfirmOrSubmitView()
            .setOnClickListener {
            // In this mode the first confirm press only commits the keyboard's internal input into
            // both answer views and leaves the mode; a second press takes the else branch and
            // submits.
            if (isHandwritingMode) {
                findViewById<OralCalculationKeyboard>(R.id.keyboard).commitInput()
                val formula = findViewById<OralCalculationKeyboard>(R.id.keyboard).getLaTexString()
                answerView.view.get()?.setBackgroundResource(R.drawable.bg_edittext_input)
                fakeCurAnswerView.view.get()?.setBackgroundResource(R.drawable.bg_edittext_input)
                getAnswerInputView()?.setLaTexString(formula)
                getFakeCurAnswerInputView()?.setLaTexString(formula)
                findViewById<OralCalculationKeyboard>(R.id.keyboard).setConfirmTxt(false)
                findViewById<OralCalculationKeyboard>(R.id.keyboard).setAnswerInputViewVisibility(false)
                isHandwritingMode = false
            } else {
                submitAnswer(false)
            }
        }
        // Turns the confirm button on or off from the keyboard's ready state, but only while
        // isHandwritingMode is set; otherwise the input callback below controls it.
        findViewById<OralCalculationKeyboard>(R.id.keyboard).setInputReadyCallback { ready ->
            if (isHandwritingMode) {
                findViewById<OralCalculationKeyboard>(R.id.keyboard).findViewById<TextView>(R.id.tv_confirm).apply {
                    isEnabled = ready
                    background = if (ready) {
                        ResourcesCompat.getDrawable(resources, R.drawable.bg_keyboard_btn_blue, null)
                    } else {
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.bg_keyboard_btn_blue_unable,
                            null
                        )
                    }
                }
            }
        }
        findViewById<OralCalculationKeyboard>(R.id.keyboard).setInputInterceptor(object : AnswerInputView.InputInterceptor {
            // Action 1001 switches the keyboard into isHandwritingMode, shows its own input view
            // and changes the confirm text. The method always returns false.
            override fun intercept(action: Int, text: String, context: FormulaContext): Boolean {
                if (1001 == action) {
                    isHandwritingMode = true
                    findViewById<OralCalculationKeyboard>(R.id.keyboard).setAnswerInputViewVisibility(true)
                    findViewById<OralCalculationKeyboard>(R.id.keyboard).setConfirmTxt(true)
                }
                return false
            }
        })
        // Outside isHandwritingMode every keystroke is copied to both answer views, and confirm is
        // turned on only for a non-empty formula; an empty string turns it off.
        findViewById<OralCalculationKeyboard>(R.id.keyboard).setInputCallback { formula ->
            if (!isHandwritingMode) {
                answerView.view.get()?.setBackgroundResource(R.drawable.bg_edittext_input)
                fakeCurAnswerView.view.get()?.setBackgroundResource(R.drawable.bg_edittext_input)
                getAnswerInputView()?.setLaTexString(formula)
                getFakeCurAnswerInputView()?.setLaTexString(formula)
                val btnEnable = formula.isNotEmpty()
                findViewById<OralCalculationKeyboard>(R.id.keyboard).findViewById<TextView>(R.id.tv_confirm).apply {
                    isEnabled = btnEnable
                    background = if (btnEnable) {
                        ResourcesCompat.getDrawable(resources, R.drawable.bg_keyboard_btn_blue, null)
                    } else {
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.bg_keyboard_btn_blue_unable,
                            null
                        )
                    }
                }
            }
        }
        // Deleting back to empty leaves isHandwritingMode, so confirm goes back to submitting.
        findViewById<OralCalculationKeyboard>(R.id.keyboard).onEmptyAfterDel = {
            isHandwritingMode = false
        }
        findViewById<OralCalculationKeyboard>(R.id.keyboard).getHandwritingExchangeView()
            .setOnClickListener {
            switchToHandwritingView()
        }
    }

    /**
     * Plays the ready-go countdown unless a load error has happened. The timer and controls start
     * only when the animation ends or is cancelled; the background fades separately 2200 ms after
     * the animation starts.
     */
    private fun showReadyGo() {
        if (hasError) {
            return
        }
        hideLoading()
        findViewById<LottieAnimationView>(R.id.readyGoAnim)?.visibility = View.VISIBLE
        findViewById<View>(R.id.readyGoAnimBg)?.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.readyGoAnim)?.apply {
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    val disposable = Single.timer(2200, TimeUnit.MILLISECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            hideReadyGoBg()
                        }, {
                            hideReadyGoBg()
                        })
                    disposables.add(disposable)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    this@NewOralCalculationPracticeActivity.findViewById<LottieAnimationView>(R.id.readyGoAnim)?.visibility = View.GONE
                    showKeyboardInput()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    this@NewOralCalculationPracticeActivity.findViewById<LottieAnimationView>(R.id.readyGoAnim)?.visibility = View.GONE
                    this@NewOralCalculationPracticeActivity.findViewById<View>(R.id.readyGoAnimBg)?.visibility = View.GONE
                    showKeyboardInput()
                }
            })
            playAnimation()
        }
        SoundPlayer.playSound(this, R.raw.soundeffect_ready_go)
    }

    /**
     * The 200 ms alpha fade runs only if the background is still visible, so a cancel that already
     * hid it is not animated again.
     */
    private fun hideReadyGoBg(){
        if(findViewById<View>(R.id.readyGoAnimBg) != null) {
            if (findViewById<View>(R.id.readyGoAnimBg)?.visibility == View.VISIBLE) {
                ObjectAnimator.ofFloat(findViewById<View>(R.id.readyGoAnimBg), "alpha", 1f, 0f)
                    .apply {
                        duration = 200
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {}
                            override fun onAnimationEnd(animation: Animator?) {
                                findViewById<View>(R.id.readyGoAnimBg)?.visibility = View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                                findViewById<View>(R.id.readyGoAnimBg)?.visibility = View.GONE
                            }

                            override fun onAnimationRepeat(animation: Animator?) {}
                        })
                    }.start()
            }
        }
    }

    private fun hideLoading() {
        findViewById<LottieAnimationView>(R.id.loadingAnim)?.cancelAnimation()
        findViewById<ConstraintLayout>(R.id.loadingView)?.visibility = View.GONE
    }

    /**
     * Builds the 100 ms slide animators. Handwriting controls travel 510dp and the keyboard 350dp.
     * The two chains are: keyboard out, then switch icon and tips in; or switch icon and tips out,
     * then keyboard in. Visibility changes happen only in the end listeners, between the two
     * halves.
     */
    private fun initSwitchAnimations() {

        val showAnimator = ObjectAnimator
            .ofFloat(findViewById<ImageView>(R.id.keyboardSwitch), "translationY", dip(510f).toFloat(), 0f)
            .setDuration(100)
        val showAnimatorTx = ObjectAnimator
            .ofFloat(
                findViewById<TextView>(R.id.writingTips),
                "translationY",
                dip(510f).toFloat(),
                0f
            )
            .setDuration(100)
        val showAnimatorKB = ObjectAnimator
            .ofFloat(
                findViewById<OralCalculationKeyboard>(R.id.keyboard),
                "translationY",
                dip(350f).toFloat(),
                0f
            )
            .setDuration(100)
        hideHandwritingAnimator = ObjectAnimator
            .ofFloat(
                findViewById<TextView>(R.id.writingTips),
                "translationY",
                0f,
                dip(510f).toFloat()
            )
            .setDuration(100)
        showKeyboardAnimator = ObjectAnimator
            .ofFloat(
                findViewById<OralCalculationKeyboard>(R.id.keyboard),
                "translationY",
                0f,
                dip(350f).toFloat()
            )
            .setDuration(100)
        showKeyboardAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<ImageView>(R.id.keyboardSwitch).visibility = View.VISIBLE
                findViewById<HandwritingView>(R.id.realWritingArea).visibility = View.VISIBLE
                findViewById<TextView>(R.id.writingTips).visibility = View.VISIBLE
                findViewById<OralCalculationKeyboard>(R.id.keyboard).visibility = View.GONE
                showAnimator.start()
                showAnimatorTx.start()
            }
        })

        hideKeyboardSwitchAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.keyboardSwitch),
            "translationY",
            0f,
            dip(510f).toFloat()
        ).setDuration(100)
        hideKeyboardSwitchAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<ImageView>(R.id.keyboardSwitch).visibility = View.GONE
                findViewById<HandwritingView>(R.id.realWritingArea).visibility = View.GONE
                findViewById<TextView>(R.id.writingTips).visibility = View.GONE
                findViewById<OralCalculationKeyboard>(R.id.keyboard).visibility = View.VISIBLE
                showAnimatorKB.start()
            }
        })
    }

    /**
     * formulaMaxWidth is 0.787 times n.a(this), truncated; 1080 gives 849. questionTextSize is
     * 48dp in pixels, which is 144 px at density 3.
     */
    private fun initDimensions() {
        formulaMaxWidth = (n.a(this) * 0.787f).toInt()
        answerViewSize = resources.getDimensionPixelSize(R.dimen.oral_answer_view_width)
        questionTextSize = dip(48).toFloat()
        screenHeight = resources.displayMetrics.heightPixels
    }

    /**
     * Pauses the timer and drops the tick once the screen is finishing or destroyed. Otherwise it
     * posts the update to the timer label's thread and checks again there, since the activity may
     * finish before the posted block runs. Each tick is saved back into viewModel.startTime.
     */
    private fun onTimerUpdate(ms: Long) {
        if(isFinishing || isDestroyed){
            timer?.pause()
            return
        }
        findViewById<TextView>(R.id.practiceTimer).post {
            if(isFinishing || isDestroyed){
                return@post
            }
            viewModel.startTime = ms
            findViewById<TextView>(R.id.practiceTimer).text = formatTime(ms)
        }
    }

    /**
     * Splits the value into quotient and remainder by 60, padding each below 10 with a zero.
     * Examples: 125 gives "02:05", 9 gives "00:09", and 6000 gives "100:00" because the first part
     * is never capped.
     */
    private fun formatTime(ms: Long): String {
        val minutes = ms / 60
        val seconds = ms % 60
        val sb = StringBuilder()
        sb.append(if (minutes < 10) "0${minutes}:" else "$minutes:")
        sb.append(if (seconds < 10) "0${seconds}" else "$seconds")
        return sb.toString()
    }
    
    /**
     * 播放假题目淡出动画
     */
    private fun animateFakeCurOut() {
        findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView)?.apply {
            alpha = 1f
            val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            val translationAnimator = ObjectAnimator.ofFloat(
                this, "translationY", 0f, -dip(100).toFloat()
            )
            AnimatorSet().apply {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                }
                duration = 250
                playTogether(alphaAnimator, translationAnimator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView).apply {
                            alpha = 0f
                            translationY = 0f
                        }
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView)?.post {
                            viewModel.questionPair.value?.let {
                                bindQuestion(it.first, this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView))
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView).apply {
                            alpha = 0f
                            translationY = 0f
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator?) {}
                })
            }.start()
        }
    }

    /**
     * 播放当前题目入场动画
     */
    private fun animateCurQuestionIn() {
        findViewById<InteractiveQuestionView>(R.id.curQuestionView)?.apply {
            visibility = View.INVISIBLE
            post {
                viewModel.questionPair.value?.let {
                    bindQuestion(it.first, this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.curQuestionView))
                }
            }
            val startTranslation = (if (scrollOffset < 0) dip(100) else scrollOffset.toInt()).toFloat()
            translationY = startTranslation
            scaleX = 0.5f
            scaleY = 0.5f
            val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            val translationAnimator = ObjectAnimator.ofFloat(this, "translationY", startTranslation, 0f)
            val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1f)
            val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1f)
            AnimatorSet().apply {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                }
                duration = 250
                playTogether(alphaAnimator, translationAnimator, scaleXAnimator, scaleYAnimator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.curQuestionView)?.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.curQuestionView)?.apply {
                            translationY = 0f
                            scaleX = 1f
                            scaleY = 1f
                        }
                        this@NewOralCalculationPracticeActivity.findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(true, false)
                        this@NewOralCalculationPracticeActivity.findViewById<TextView>(R.id.skipBtn).isEnabled = true
                        canExit = true
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.curQuestionView)?.apply {
                            translationY = 0f
                            scaleX = 1f
                            scaleY = 1f
                        }
                        this@NewOralCalculationPracticeActivity.findViewById<OralCalculationKeyboard>(R.id.keyboard).updateDelAndConfirm(true, false)
                        this@NewOralCalculationPracticeActivity.findViewById<TextView>(R.id.skipBtn).isEnabled = true
                        canExit = true
                    }

                    override fun onAnimationRepeat(animation: Animator?) {}
                })
            }.start()
        }
    }

    /**
     * 播放下一题入场动画
     */
    private fun animateNextQuestionIn() {
        findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.apply {
            visibility = View.INVISIBLE
            viewModel.questionPair.value?.let {
                it.second?.let { nextItem ->
                    bindQuestion(nextItem, this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView))
                }
            }
            translationY = dip(100).toFloat()
            
            val translationAnimator = ObjectAnimator.ofFloat(
                this, "translationY", dip(100).toFloat(), 0f
            )
            AnimatorSet().apply {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                }
                duration = 250
                playTogether(translationAnimator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.post {
                            this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView).translationY = 0f
                            this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.alpha = 0.5f
                            this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.visibility = View.VISIBLE
                        }
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakeQuestionView)?.post {
                            this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakeQuestionView)?.apply{
                                alpha = 0f
                                translationY = 0f
                            }

                            viewModel.questionPair.value?.let {
                                it.second?.let { nextItem ->
                                    bindQuestion(nextItem, this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakeQuestionView))
                                }
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.post {
                            this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView).translationY = 0f
                            this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.alpha = 0.5f
                            this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.visibility = View.VISIBLE
                        }
                        this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakeQuestionView)?.post {
                            this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakeQuestionView)?.apply {
                                alpha = 0f
                                translationY = 0f
                            }

                            viewModel.questionPair.value?.let {
                                it.second?.let { nextItem ->
                                    bindQuestion(nextItem, this@NewOralCalculationPracticeActivity.findViewById<InteractiveQuestionView>(R.id.fakeQuestionView))
                                }
                            }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator?) {}
                })
            }.start()
        }
    }

    /**
     * 播放假阅览静态淡出动画
     */
    private fun animateFakeFade() {
        findViewById<InteractiveQuestionView>(R.id.fakeQuestionView)?.apply {
            alpha = 0.5f
            visibility = View.VISIBLE
            val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0f)
            AnimatorSet().apply {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
                }
                duration = 50
                playTogether(alphaAnimator)
            }.start()
        }
    }

    /**
     * With the error layout showing, back closes normally. While a submission or recognition is
     * running it is ignored. Otherwise the timer pauses and the exit dialog asks first.
     */
    override fun onBackPressed() {
        if(findViewById<ConstraintLayout>(R.id.errorLayout).visibility == View.VISIBLE){
            super.onBackPressed()
            return
        }
        if(!canExit){
            return
        }
        stopTimer()
        showExitDialog()
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on only while resumed; onPause clears the flag.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Cancels everything that could call back into a destroyed activity: the tip bounce, view
     * property animations, the ready-go delay and all timers held in disposables. A disposed
     * CompositeDisposable also disposes anything added to it later.
     */
    override fun onDestroy() {
        hideKeyboardTips()
        findViewById<InteractiveQuestionView>(R.id.curQuestionView)?.animate()?.cancel()
        findViewById<InteractiveQuestionView>(R.id.fakecurQuestionView)?.animate()?.cancel()
        findViewById<InteractiveQuestionView>(R.id.nextQuestionView)?.animate()?.cancel()
        findViewById<InteractiveQuestionView>(R.id.fakeQuestionView)?.animate()?.cancel()
        timerDisposable?.dispose()

        disposables.dispose()
        findViewById<View>(R.id.readyGoAnimBg)?.animate()?.cancel()
        timer?.pause()
        timer = null
        SoundPlayer.release()
        super.onDestroy()
    }

    /**
     * Left exits and reports an unfinished session. Right dismisses with state loss allowed and
     * resumes through showKeyboardInput, which restarts the timer. show is wrapped because a
     * FragmentManager transaction after state has been saved throws; stopTimer runs only if show
     * succeeds.
     */
    private fun showExitDialog() {
        val dialog = CustomizedDialog().apply {
            setTitle("确定退出？")
            setContent("本次练习目标还没完成噢～\n坚持就是胜利，不轻易放弃！")
            setLeftBtnText("退出")
            setRightBtnText("继续练习")
            setOnClickAdapter(object: CustomizedDialog.OnClickAdapter {
                override fun onLeftButtonClick() {
                    TeaEventSender.sendEvent("kousuan_exercise_exit_click")
                    MusesEventReporter.reportEndOralCalc(false)
                    finish()
                }

                override fun onRightButtonClick() {
                    TeaEventSender.sendEvent("kousuan_exercise_continue_click")
                    dismissAllowingStateLoss()
                    showKeyboardInput()
                }

                override fun onSingleButtonClick() {}
                override fun onUpButtonClick() {}
                override fun onDownButtonClick() {}
            })
        }

        // Pending fragment transactions run first so the fragment manager state is current before
        // the isAdded check.
        supportFragmentManager.executePendingTransactions()
        if (dialog.isAdded) {
            return
        }
        try {
            dialog.show(supportFragmentManager, "exit_dialog")
            stopTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object

    // 直接调用父类的 onStop
    fun superOnStop() {
        super.onStop()
    }

    /** Stop handling goes through the pre-draw hook, which calls superOnStop first. */
    override fun onStop() {
        // Stop handling is given entirely to NewOralCalculationPracticeActivityHook; super.onStop
        // runs only through superOnStop.
        NewOralCalculationPracticeActivityHook.insertPreDraw(this)
    }
}
