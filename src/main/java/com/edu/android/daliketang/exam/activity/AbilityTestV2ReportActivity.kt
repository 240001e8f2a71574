/*
 * Shows the result of an entrance ability test. It reads the exam, class and entry identifiers
 * from the launching intent, fetches the result on an IO thread and renders the score, pass state
 * and follow-up buttons on the main thread. initViews wires the fixed listeners and sends a show
 * event, while shouldLoadData starts loadExamResult. On success, loadExamResult stores
 * entranceResponse and calls renderTestType, which binds the score and picks a button layout by
 * enterType; several of those layouts replace listeners set earlier in initViews. Exits either
 * route elsewhere (notice, exam paper, customer service, home) or finish while telling the
 * CourseDepend module how the test ended.
 */
package com.edu.android.daliketang.exam.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bytedance.common.utility.StatusBarUtils
import com.bytedance.router.SmartRouter
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.CourseDepend
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.ui.component.CommodityTitle1
import com.edu.android.course.api.ui.component.PriceComponent
import com.edu.android.course.api.ui.component.TeacherAvatar
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.EntranceResultResponse
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.widget.CircleProgress
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.EmptyErrorView
import com.edu.android.widget.LoadingDialog
import com.edu.android.widget.LoadingView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

@RouteUri("//exam/AbilityTest/reportV2")
class AbilityTestV2ReportActivity : BaseActivity() {

    /**
     * Each Lazy object is kept beside its delegated property so code can ask isInitialized()
     * without forcing a read. A missing extra, or one of another type, yields "" for the string
     * ids and 0 for enter_type.
     */
    private val examinationIdLazy = lazy {
        intent?.extras?.get("examination_id") as? String ?: ""
    }
    private val examinationId: String by examinationIdLazy
    private val bankeIdLazy = lazy {
        intent?.extras?.get("banke_id") as? String ?: ""
    }
    private val bankeId: String by bankeIdLazy
    private val enterFromLazy = lazy {
        intent?.extras?.get("enter_from") as? String ?: ""
    }
    private val enterFrom: String by enterFromLazy
    /**
     * enter_type selects the layout in renderTestType (0 to 3), turns on isReSign when it is 1,
     * and is forwarded unchanged to the next routes.
     */
    private val enterTypeLazy = lazy {
        intent?.extras?.get("enter_type") as? Int ?: 0
    }
    private val enterType: Int by enterTypeLazy
    /**
     * Holds every network subscription started here; onDestroy clears it so late results do not
     * reach destroyed views.
     */
    private var disposables = CompositeDisposable()

    /**
     * Null until the first successful fetch; click handlers that need it return early while it is
     * null.
     */
    private var entranceResponse: EntranceResultResponse? = null

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_ability_test_report_v2)
    }

    override fun initViews() {
        // On Lollipop and later the back button's top margin is set to the status bar height,
        // keeping it below the status bar.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val backBtn = findViewById<ImageView>(R.id.backBtn)
            val params = backBtn.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = statusBarHeight
            backBtn.layoutParams = params
        }
        // Both bottom tips open customer service. renderTestType later removes this listener from
        // bottomTips1 for enter types 0 and 2 and leaves it for 1 and 3.
        val customerServiceClick = object : View.OnClickListener {
            override fun onClick(view: View) {
                // A click arriving before ClickIntervalChecker reports the interval elapsed is
                // dropped; every click handler here uses the same guard.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                SmartRouter.buildRoute(this@AbilityTestV2ReportActivity, "//sobot/customer_service")
                    .withParam("enter_from", "entrance_test")
                    .withParam("forcelogin", true)
                    .open()
            }
        }
        findViewById<TextView>(R.id.bottomTips1).setOnClickListener(customerServiceClick)
        findViewById<TextView>(R.id.bottomTips2).setOnClickListener(customerServiceClick)
        // Shared by btnRight and centerBtn. It logs the score and opens the notice page for
        // response.nextExamId, which also finishes this screen.
        val testAgainClick = object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                // Does nothing until a result has loaded.
                val res = entranceResponse ?: return
                val params = buildAnalyticsParams()
                params["score_percent"] = (res.scorePercent.toFloat())
                TeaEventSender.sendEvent("ability_test_again_click", params)
                openNotice(res.nextExamId)
            }
        }
        findViewById<TextView>(R.id.btnRight).setOnClickListener(testAgainClick)
        findViewById<TextView>(R.id.centerBtn).setOnClickListener(testAgainClick)
        // Plain finish; showPassedLayout later replaces this with a handler that also notifies
        // CourseDepend.
        findViewById<ImageView>(R.id.backBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                finish()
            }
        })
        findViewById<EmptyErrorView>(R.id.errorView).setImageResource(R.drawable.ic_network_error)
        findViewById<EmptyErrorView>(R.id.errorView).setText("网络异常")
        // Retry only refetches when NetHelper.checkNetwork(true) passes; otherwise the error view
        // stays.
        findViewById<EmptyErrorView>(R.id.errorView).setRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (NetHelper.checkNetwork(true)) {
                    loadExamResult()
                }
            }
        })
        // The result-dependent fields are added only if entranceResponse is already set when
        // initViews runs; otherwise the event carries just the base parameters. test_type uses
        // enterType only if it has already been read, so an unread value goes through
        // getTestTypeName(0) and gives "unknown".
        val maps = buildAnalyticsParams()
        entranceResponse?.let {
            maps["is_pass"] = if (it.isPassExam) 1 else 0
            maps["test_type"] = getTestTypeName(if (enterTypeLazy.isInitialized()) enterType else 0)
            maps["score_percent"] = it.scorePercent.toFloat()
            maps["is_able_again"] = if (it.remainingChance > 0) 1 else 0
        }
        TeaEventSender.sendEvent("ability_test_score_show", maps)
        super.initViews()
    }

    /**
     * Starts the fetch directly and returns false to the base class.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        loadExamResult()
        return false
    }

    /**
     * Shows the loading view and starts the fetch. On success it stores the response, renders it
     * and hides both the loading and error views. On failure it hides loading and shows the error
     * state, whose retry calls this again.
     */
    private fun loadExamResult() {
        findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
        // Only enterType 1 fetches as a re-sign.
        val isReSign = enterType == 1
        disposables.add(ExamRepository
            .fetchEntranceExamResult(isReSign, bankeId, examinationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                entranceResponse = it
                renderTestType(it)
                findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
                findViewById<EmptyErrorView>(R.id.errorView).visibility = View.GONE
            }, Consumer {
                it.printStackTrace()
                findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
                findViewById<EmptyErrorView>(R.id.errorView).showErrorState()
            }))
    }

    /**
     * The score is bound first for every type; the when then chooses the buttons. An enterType
     * outside 0 to 3 leaves the button areas as the layout defines them.
     */
    private fun renderTestType(response: EntranceResultResponse) {
        bindResultView(response)
        when (enterType) {
            // Types 0 and 2 show the tip text without an underline and drop its click, so only
            // bottomTips2 still opens customer service.
            0 -> {
                showSingleButton(response)
                findViewById<TextView>(R.id.bottomTips1).setText(R.string.exam_abilitytest_question_and_answer_tip)
                findViewById<View>(R.id.bottomTips1Underline).visibility = View.GONE
                findViewById<TextView>(R.id.bottomTips1).setOnClickListener(null)
            }
            // Type 1 branches on pass: a pass shows the class card, and a fail shows retry or
            // choose-again buttons.
            1 -> {
                if (response.isPassExam) {
                    showPassedLayout(response)
                } else {
                    showFailedLayout(response)
                }
                findViewById<TextView>(R.id.bottomTips1).setText(R.string.exam_abilitytest_question_and_answer)
                findViewById<View>(R.id.bottomTips1Underline).visibility = View.VISIBLE
            }
            // Types 2 and 3 share showBottomButtons; the flag picks whether the left action
            // continues a class change (2) or opens home (3).
            2 -> {
                showBottomButtons(response, true)
                findViewById<TextView>(R.id.bottomTips1).setText(R.string.exam_abilitytest_question_and_answer_tip)
                findViewById<View>(R.id.bottomTips1Underline).visibility = View.GONE
                findViewById<TextView>(R.id.bottomTips1).setOnClickListener(null)
            }
            3 -> {
                showBottomButtons(response, false)
                findViewById<TextView>(R.id.bottomTips1).setText(R.string.exam_abilitytest_question_and_answer)
                findViewById<View>(R.id.bottomTips1Underline).visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindResultView(response: EntranceResultResponse) {
        findViewById<TextView>(R.id.resultScore).text = "${response.userScore}"
        findViewById<TextView>(R.id.totalScore).text = "达标分数：${response.passingScore}分"
        // A failed result switches the progress ring to the white gradient; a pass instead paints
        // the score digits with a gradient.
        if (!response.isPassExam) {
            findViewById<TextView>(R.id.testResultTip).text = "未通过测试"
            findViewById<CircleProgress>(R.id.resultProgress).setGradientColors(
                intArrayOf(
                    ContextCompat.getColor(this, R.color.white0),
                    ContextCompat.getColor(this, R.color.white1),
                    ContextCompat.getColor(this, R.color.white0)
                )
            )
        } else {
            findViewById<TextView>(R.id.testResultTip).text = "恭喜你，通过测试啦"
            // The gradient runs diagonally across the score text's measured size at bind time,
            // from white at the top-left to #43EBC2 at the bottom-right, clamped beyond those
            // bounds.
            val scoreWidth = findViewById<TextView>(R.id.resultScore).getMeasuredWidth()
            val scoreHeight = findViewById<TextView>(R.id.resultScore).getMeasuredHeight()
            val mShader = LinearGradient(
                0f, 0f, scoreWidth
                    .toFloat(), scoreHeight.toFloat(), Color.parseColor("#FFFFFF"),
                Color.parseColor("#43EBC2"), Shader.TileMode.CLAMP
            )
            findViewById<TextView>(R.id.resultScore).paint.shader = mShader
            // Setting the paint shader does not redraw the view by itself, so invalidate forces
            // it.
            findViewById<TextView>(R.id.resultScore).invalidate()
        }
        playScoreAnimation()
        // The percent is scaled by 100, so a scorePercent of 0.85 sets the ring to 85.
        findViewById<CircleProgress>(R.id.resultProgress).setProgress(response.scorePercent.toFloat() * 100)
        findViewById<TextView>(R.id.testResultEntrance).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                // Logs the analysis event, adding the result fields when a response is present,
                // then opens the answered paper for this examination.
                if (examinationIdLazy.isInitialized()) {
                    val params = buildAnalyticsParams()
                    entranceResponse?.let {
                        params["is_pass"] = if (it.isPassExam) 1 else 0
                        params["score_percent"] = it.scorePercent.toFloat()
                        params["is_able_again"] = if (it.remainingChance > 0) 1 else 0
                    }
                    TeaEventSender.sendEvent("ability_test_analysis_show", params)
                    openExamPaper(examinationId)
                }
            }
        })
    }

    /**
     * Routes to the notice page for the next attempt with the same entry context but the new exam
     * id, then finishes this screen.
     */
    private fun openNotice(newExamId: String) {
        SmartRouter.buildRoute(this, "exam/AbilityTest/noticeV2")
            .withParam("enter_from", enterFrom)
            .withParam("enter_type", enterType)
            .withParam("banke_id", bankeId)
            .withParam("examination_id", newExamId)
            .open()
        finish()
    }

    private fun openExamPaper(newExamId: String) {
        // The dialog is dismissed after routing on success, and by ErrorDismissConsumer on
        // failure.
        val dialog = LoadingDialog(this).apply { show() }
        disposables.add(
            ExamRepository
                .getExamResult(newExamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Passes the value returned by ExamDataCache.saveExamination as exam_data_id,
                    // rather than the examination itself.
                    SmartRouter.buildRoute(this, "//exam/exam_paper")
                        .withParam("banke_id", bankeId)
                        .withParam("exam_data_id", ExamDataCache.saveExamination(it.examination))
                        .withParam("show_answer", true)
                        .withParam("is_ability_test", true)
                        .withParam("without_anim", true)
                        .withParam("enter_from", enterFrom)
                        .withParam("enter_type", enterType)
                        .withParam("exam_type", 13)
                        .open()
                    transitionType = 1
                    dialog.dismiss()
                }, ErrorDismissConsumer(dialog)))
    }

    /**
     * Used for enterType 1 when the test is passed. All button areas are hidden and, if bankeCard
     * is present, the class card is filled in.
     */
    private fun showPassedLayout(response: EntranceResultResponse) {
        findViewById<TextView>(R.id.continueAndBack).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.doubleBtnArea).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.singleBtnArea).visibility = View.GONE
        response.bankeCard?.let {
            findViewById<ConstraintLayout>(R.id.bankeInfoArea).visibility = View.VISIBLE
            findViewById<CommodityTitle1>(R.id.course_name).setText(it.bankeBaseInfo.bankeName)
            // Parts are joined with " · " and empty parts are skipped; a date "D" with time "T"
            // and an empty section count gives "D · T".
            findViewById<TextView>(R.id.course_date).text =
                it.date +
                        (if (!it.time.isNullOrEmpty()) " · ${it.time}" else "") +
                        (if (it.keshiSectionCount.isNotEmpty()) " · ${it.keshiSectionCount}" else "")
            findViewById<View>(R.id.topBlank).visibility = View.GONE
            if (it.teacherList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.teacher_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.teacher_layout).visibility = View.VISIBLE
                // One teacher hides the tutor avatar. Two or more show the first as lecturer and
                // the second as tutor, and ignore the rest.
                if (it.teacherList.size == 1) {
                    //隐藏助教头像
                    findViewById<TeacherAvatar>(R.id.tutor_teacher_avatar).visibility = View.GONE
                    findViewById<TeacherAvatar>(R.id.lecturer_teacher_avatar).setTeacher(it.teacherList[0])
                } else {
                    findViewById<TeacherAvatar>(R.id.lecturer_teacher_avatar).setTeacher(it.teacherList[0])
                    //展示助教头像
                    findViewById<TeacherAvatar>(R.id.tutor_teacher_avatar).visibility = View.VISIBLE
                    findViewById<TeacherAvatar>(R.id.tutor_teacher_avatar).setTeacher(it.teacherList[1])
                }
            }
            findViewById<PriceComponent>(R.id.course_price).setData(it.saleInfo)
        }
        // Continue-buy and back both finish and notify CourseDepend; back passes popRegister true
        // and continue passes false.
        findViewById<TextView>(R.id.continueBuyBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                TeaEventSender.sendEvent("ability_test_continue_order_click", buildAnalyticsParams())
                finishAndNotify(false)
            }
        })

        // Replaces the plain-finish back listener from initViews.
        findViewById<ImageView>(R.id.backBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                finishAndNotify(true)
            }
        })
    }

    /**
     * enterType 1 failure. With chances left, the double-button area pairs choose-again on the
     * left with btnRight, whose testAgainClick was set in initViews. With none left, only the
     * choose-again button shows.
     */
    private fun showFailedLayout(response: EntranceResultResponse) {
        findViewById<ConstraintLayout>(R.id.bankeInfoArea).visibility = View.GONE
        if (response.remainingChance > 0) {
            findViewById<TextView>(R.id.continueAndBack).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.doubleBtnArea).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.singleBtnArea).visibility = View.GONE
            findViewById<TextView>(R.id.btnLeft).text = "重新选课"
            findViewById<TextView>(R.id.btnLeft).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    TeaEventSender.sendEvent("ability_test_choose_other_click", buildAnalyticsParams())
                    finishWithSuccess()
                }
            })
            // The span covers index 2 up to length minus 3 (exclusive), which is the count with
            // its surrounding spaces. For 3 chances the 8-character string gets 2 to 5, " 3 "; for
            // 12 the 9-character string gets 2 to 6, " 12 ".
            val string = "剩余 ${response.remainingChance} 次机会"
            val span = SpannableString(string)
            val spanEnd = string.length - 3
            if (spanEnd > 0) {
                span.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.primary_color_c0)),
                    2,
                    spanEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            findViewById<TextView>(R.id.tvRemainTimeTip).text = span
            findViewById<TextView>(R.id.btnRight).text = "再测一次"
        } else {
            findViewById<TextView>(R.id.continueAndBack).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.doubleBtnArea).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.singleBtnArea).visibility = View.GONE
            findViewById<TextView>(R.id.continueAndBack).text = "重新选课"
            findViewById<TextView>(R.id.continueAndBack).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    TeaEventSender.sendEvent("ability_test_choose_other_click", buildAnalyticsParams())
                    finishWithSuccess()
                }
            })
        }
    }

    /**
     * Retry is offered only when chances remain and the test was not passed; otherwise a single
     * button carries the remainCourse action alone.
     */
    private fun showBottomButtons(response: EntranceResultResponse, remainCourse: Boolean) {
        findViewById<ConstraintLayout>(R.id.bankeInfoArea).visibility = View.GONE
        if (response.remainingChance > 0 && !response.isPassExam) {
            findViewById<TextView>(R.id.continueAndBack).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.doubleBtnArea).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.singleBtnArea).visibility = View.GONE
            // When remainCourse is true, the button is labelled and acts as "continue class
            // change", notifying CourseDepend; when false, it opens the home screen.
            findViewById<TextView>(R.id.btnLeft).text = if (remainCourse) "继续转班" else "去选课"

            findViewById<TextView>(R.id.btnLeft).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    if (remainCourse) {
                        TeaEventSender.sendEvent("ability_test_continue_change_click", buildAnalyticsParams())
                        finishAndNotify(false)
                    } else {
                        openHome()
                    }
                }
            })

            // Same span rule as in showFailedLayout.
            val string = "剩余 ${response.remainingChance} 次机会"
            val span = SpannableString(string)
            val spanEnd = string.length - 3
            if (spanEnd > 0) {
                span.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.primary_color_c0)),
                    2,
                    spanEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            findViewById<TextView>(R.id.tvRemainTimeTip).text = span
            findViewById<TextView>(R.id.btnRight).text = "再测一次"
        } else {
            findViewById<TextView>(R.id.continueAndBack).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.doubleBtnArea).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.singleBtnArea).visibility = View.GONE
            findViewById<TextView>(R.id.continueAndBack).text = if (remainCourse) "继续转班" else "去选课"
            findViewById<TextView>(R.id.continueAndBack).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    if (remainCourse) {
                        TeaEventSender.sendEvent("ability_test_continue_change_click", buildAnalyticsParams())
                        finishAndNotify(false)
                    } else {
                        openHome()
                    }
                }
            })
        }
    }

    /**
     * enterType 0 has no choose-again action. The single area with centerBtn (testAgainClick from
     * initViews) appears only when chances remain and the test failed; otherwise no button area is
     * visible.
     */
    private fun showSingleButton(response: EntranceResultResponse) {
        findViewById<ConstraintLayout>(R.id.bankeInfoArea).visibility = View.GONE
        findViewById<TextView>(R.id.continueAndBack).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.doubleBtnArea).visibility = View.GONE
        if (response.remainingChance > 0 && !response.isPassExam) {
            findViewById<ConstraintLayout>(R.id.singleBtnArea).visibility = View.VISIBLE
            val string = "剩余 ${response.remainingChance} 次机会"
            val span = SpannableString(string)
            val spanEnd = string.length - 3
            if (spanEnd > 0) {
                span.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.primary_color_c0)),
                    2,
                    spanEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            findViewById<TextView>(R.id.tvRemainTimeTipSingle).text = span
            findViewById<TextView>(R.id.centerBtn).text = "再测一次"
        } else {
            findViewById<ConstraintLayout>(R.id.singleBtnArea).visibility = View.GONE
        }
    }

    /**
     * finish comes first; the module notification is skipped if ModuleLocator returns no
     * CourseDepend.
     */
    private fun finishAndNotify(popRegister: Boolean) {
        finish()
        val courseDepend = ModuleLocator.getInstance(CourseDepend::class.java)
        courseDepend?.onCourseEntranceExamChanged(false, popRegister)
    }

    /**
     * Used by the choose-again buttons; it is the only path that reports true as the first
     * argument.
     */
    private fun finishWithSuccess() {
        finish()
        val courseDepend = ModuleLocator.getInstance(CourseDepend::class.java)
        courseDepend?.onCourseEntranceExamChanged(true, false)
    }

    /**
     * Fades the score in from transparent while scaling it from 80% to full size, with all three
     * animators running together for 750 ms.
     */
    private fun playScoreAnimation() {
        val tvScore = findViewById<TextView>(R.id.resultScore)
        if (tvScore != null) {
            // 缩放动画
            val scaleXAnim = ObjectAnimator.ofFloat(tvScore, "scaleX", 0.8f, 1.0f)
            val scaleYAnim = ObjectAnimator.ofFloat(tvScore, "scaleY", 0.8f, 1.0f)

            // 透明度动画
            val alphaAnim = ObjectAnimator.ofFloat(tvScore, "alpha", 0.0f, 1.0f)

            // 组合动画
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim)

            // The interpolator is set only above Lollipop, so API 21 and below keep the
            // AnimatorSet default.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
            }

            animatorSet.duration = 750
            animatorSet.start()
        }
    }

    /**
     * Returns a new map on each call, so callers can add event-specific keys without affecting
     * other events.
     */
    private fun buildAnalyticsParams(): HashMap<String, Any?> {
        val maps = HashMap<String, Any?>()
        // Each value is read from the intent on first access. exam_id and homework_id both carry
        // the examination id.
        maps["exam_id"] = examinationId
        maps["homework_id"] = examinationId
        maps["banke_id"] = bankeId
        maps["enter_from"] = enterFrom
        maps["position"] = "entrance_exam"
        return maps
    }

    /**
     * Only enterType 1 notifies on system back, with the same flags as the passed-layout back
     * button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (enterType == 1) {
            val courseDepend = ModuleLocator.getInstance(CourseDepend::class.java)
            courseDepend?.onCourseEntranceExamChanged(false, true)
        }
    }

    /**
     * Routes to the launch screen with course and hideSplash set. FLAG_ACTIVITY_CLEAR_TOP clears
     * activities above an existing instance of it, and this screen finishes as well.
     */
    private fun openHome() {
        val intent = SmartRouter.buildRoute(this, "//launch")
            .withParam("course", true)
            .withParam("hideSplash", true)
            .buildIntent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        val tvScore = findViewById<TextView>(R.id.resultScore)
        tvScore?.animate()?.cancel()
        // clear disposes pending fetches while leaving the composite reusable.
        disposables.clear()
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    /**
     * 获取考试类型的中文名称
     * @param testType 考试类型码
     * @return 考试类型的中文描述
     */
    private fun getTestTypeName(testType: Int): String {
        // initViews passes enterType here, so 0 and values above 4 come out as "unknown".
        return when (testType) {
            1, 2 -> "考完进入"
            3 -> "能力测试记录进入"
            4 -> "再次点击考试入口直接进入"
            else -> "unknown" // 默认情况
        }
    }

    override fun onStop() {
        // super.onStop runs only through callSuperOnStop.
        AbilityTestV2ReportActivityHook.hookEnterTransition(this)
    }

    /**
     * onStop does not call super itself, so this exposes the base onStop to code outside the
     * class.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
