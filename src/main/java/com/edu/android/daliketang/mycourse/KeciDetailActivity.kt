/*
 * Shows one keci's detail page. It reads ids from the intent extras and wires the collapsing
 * header and the list in initViews. In shouldLoadData it obtains KeciDetailViewModel and observes
 * its LiveData to switch between content, loading, error and login views. The keciDetail and error
 * observers close a timing measurement that the retry button opens through
 * EventLogger.examStartTime and examName; each logs at most once per start and then resets both
 * fields. The commentInfo observer stores the latest evaluation record, labels the comment button
 * and sends clicks to openEvaluation, the comment detail path or a message, using the keshiId and
 * keshiType that the keciDetail observer fills in.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.ViewItemAdapter
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.module.depend.TeachDepend
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.dispatchWindowInsets
import com.edu.android.daliketang.mycourse.repository.model.KeciDetailResponse
import com.edu.android.daliketang.mycourse.viewmodel.KeciDetailViewModel
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.requireAllNonNull
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayoutSpringBehavior
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_keci_detail.*
import org.json.JSONObject

/**
 * Every required extra is read lazily, so a missing banke_id, keci_id, enter_from or out_count
 * throws IllegalArgumentException only when it is first read, not when the activity is created.
 */
@RouteUri("//mycourse/keci/detail")
class KeciDetailActivity : DiActivity() {

    /**
     * Used only in shouldLoadData to obtain viewModel, which every observer and the retry button
     * depend on.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<KeciDetailViewModel>

    /**
     * Shared with contentList in initViews and filled by the items observer through submitList.
     */
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    private lateinit var viewModel: KeciDetailViewModel

    private val bankeId: Lazy<String> = lazy {
        // The `as? String` cast turns a wrong-typed extra into null as well, so both a missing
        // value and a non-String value end in the exception on the first .value.
        intent?.extras?.get("banke_id") as? String ?: throw IllegalArgumentException("banke_id is null")
    }
    private val keciId: Lazy<String> = lazy {
        intent?.extras?.get("keci_id") as? String ?: throw IllegalArgumentException("keci_id is null")
    }
    private val enterFrom: Lazy<String> = lazy {
        intent?.extras?.get("enter_from") as? String ?: throw IllegalArgumentException("enter_from is null")
    }
    private val outCount: Lazy<Int> = lazy {
        // Must be stored as an Int extra; it is only read when countLiveData emits, where a
        // negative value turns the mismatch log off.
        intent?.extras?.get("out_count") as? Int ?: throw IllegalArgumentException("out_count is null")
    }
    private val periodExamId: Lazy<String> = lazy {
        // Optional, unlike the others: falls back to an empty string instead of throwing.
        intent?.extras?.get("period_exam_id") as? String ?: ""
    }
    private var tempText = ""

    /**
     * -1 means not yet captured; the first spring callback stores the title's original top margin
     * here, so later offsets are added to that base instead of piling up.
     */
    private var topMarginBase = -1

    /**
     * Filled from userCommentInfo when the detail arrives; until then events and routes send it as
     * an empty string.
     */
    private var keshiId = ""

    // The evaluated lesson's type name, which the comment editors require as keshi_type
    private var keshiType = ""

    /**
     * Latest record from commentInfo; the comment button reads it at click time, so a click after
     * a new emission acts on the newer record.
     */
    private var evaluationRecord: UserEvaluationRecordResponse? = null

    private val accelerateInterpolator: AccelerateInterpolator by lazy {
        // With a factor of 1.0 the curve is t*t, so the title fades in slowly at first and faster
        // near the end.
        AccelerateInterpolator(1.0f)
    }

    override fun onPrepare() {
        setContentView(R.layout.activity_keci_detail)
    }

    override fun initViews() {
        if (intent.getBooleanExtra("period_exam_not_open", false)) {
            com.bytedance.common.utility.n.a(this, "该阶段测暂未开放")
        }
        // keci_id is read here first, so a missing keci_id fails in initViews; enter_from is read
        // only when keci_id is non-empty.
        if (keciId.value.isNotEmpty()) {
            TeaEventSender.sendEvent("enter_keci", mapOf("keci_id" to keciId.value, "enter_from" to enterFrom.value))
        }
        backBtn.setOnClickListener {
            this@KeciDetailActivity.finish()
        }
        titleBar.apply {
            // Runs after the first layout, when titleBar has a real height, copies that height
            // into toolbarLayout's minimum height and then unregisters itself so it runs once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    toolbarLayout.minimumHeight = titleBar.height
                    titleBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            setOnTouchListener(ConsumeTouchListener.instance)
        }

        appBarLayout.dispatchWindowInsets()
        toolbarLayout.dispatchWindowInsets()
        appBarLayout.run {
            // The cast assumes the app bar's behavior is an AppBarLayoutSpringBehavior; any other
            // behavior throws ClassCastException here.
            val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayoutSpringBehavior
            behavior.setSpringOffsetCallback(object : AppBarLayoutSpringBehavior.a_2 {
                // Moves courseTitleView by y from its base margin: with a base of 20 and y = 15
                // the margin becomes 35, and y = 0 restores 20.
                override fun a(y: Int) {
                    val lp = courseTitleView.layoutParams as ViewGroup.MarginLayoutParams
                    if (-1 == topMarginBase) {
                        topMarginBase = lp.topMargin
                    }
                    lp.topMargin = topMarginBase + y
                    courseTitleView.layoutParams = lp
                }

                override fun b(y: Int): Boolean {
                    // Returns true while y is at most the value g.a gives for 400 on this
                    // activity.
                    return y <= org.jetbrains.anko.g.a(this@KeciDetailActivity, 400)
                }
            })
        }
        contentList.run {
            adapter = this@KeciDetailActivity.adapter
            // With no animator, rows replaced through submitList change without item animations.
            itemAnimator = null
        }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Example: a 600 px constraintLayout and a 100 px titleBar give a distance of 500.
                // An offset of -250 gives fraction 0.5 and alpha 0.25, and offsets past -500 clamp
                // to 1, so the title is fully opaque once the header has collapsed to the title
                // bar.
                val offset = abs(verticalOffset) * 1.0f
                val distance = constraintLayout.height - titleBar.height
                val fraction = offset / distance
                val input = min(fraction, 1.0f)
                val alpha = accelerateInterpolator.getInterpolation(input)
                titleTv.alpha = alpha
            }
        })
        errorBtn.setOnClickListener {
            // Opening a measurement here makes the next keciDetail or error emission log the load
            // time with scene set to retry.
            EventLogger.examName = "retry"
            EventLogger.examStartTime = SystemClock.uptimeMillis()
            viewModel.load()
        }
        loginBtn.setOnClickListener {
            if (ClickIntervalChecker.isIntervalElapsed()) {
                ModuleLocator.getInstance(AccountDepend::class.java).gotoLogin(this, "KeciDetail", "")
            }
        }
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        SystemClock.uptimeMillis()
        // The safe call means a null TeachDepend lookup just skips the preload.
        ModuleLocator.getInstance(TeachDepend::class.java)?.tryPreloadClassroom()
        requireAllNonNull(bankeId, keciId, periodExamId)
        val activity = this
        // ViewModelProviders keeps the same KeciDetailViewModel across configuration changes, and
        // every observer below is bound to this activity's lifecycle.
        this.viewModel = ViewModelProviders.of(activity, viewModelFactory).get(KeciDetailViewModel::class.java)
        val lifecycleOwner: LifecycleOwner = this
        // Logs success (code 0) with the elapsed time only while a measurement is open, then
        // clears both EventLogger fields so later emissions log nothing.
        viewModel.keciDetail.observe(lifecycleOwner, Observer<KeciDetailResponse.KeciDetail> { detail ->
            if (EventLogger.examStartTime > 0 && null != EventLogger.examName) {
                EventLogger.logKeciDetailEnter(0, EventLogger.examStartTime, SystemClock.uptimeMillis() - EventLogger.examStartTime, trackParams)
            }
            EventLogger.examStartTime = 0
            EventLogger.examName = null
            appBarLayout.visibility = View.VISIBLE
            contentList.visibility = View.VISIBLE
            errorLayout.visibility = View.GONE
            loginGroup.visibility = View.GONE
            // Only the first study task decides the header: type 13 takes its title and time from
            // its periodExamTask, and every other type takes them from the keci itself.
            if (detail.studyTasks[0]?.studyTaskType == 13) {
                titleTv.setText(detail.studyTasks[0]?.periodExamTask?.periodExamName)
                courseTitleView.setText(detail.studyTasks[0].periodExamTask?.periodExamName)
                timeTv.setText(detail.studyTasks[0]?.periodExamTask?.examEndTimeText)
            } else {
                titleTv.setText(detail.keci.keciName)
                courseTitleView.setText(detail.keci.keciName)
                timeTv.setText(detail.keci.keciTime)
            }
            // keshiId and keshiType keep their previous values when userCommentInfo is null.
            val info = detail.userCommentInfo
            info?.let {
                keshiId = info.targetKeshiId
                keshiType = KeshiDetailActivity.typeName(info.keshiContentType)
            }
        })
        // Logs only when the caller passed a non-negative out_count that differs from the real
        // count. For example, out_count 5 and value 7 add real_mark_count 7 and mark_count 5 to a
        // fresh trackParams.
        viewModel.countLiveData.observe(lifecycleOwner, Observer<Int> { value ->
            if (outCount.value >= 0 && outCount.value != value) {
                val params = trackParams
                params.put("real_mark_count", value)
                params.put("mark_count", outCount.value)
                EventLogger.logStudyTaskCount(0, EventLogger.examStartTime, SystemClock.uptimeMillis() - EventLogger.examStartTime, params)
            }
        })
        viewModel.items.observe(lifecycleOwner, Observer<List<com.android.clivia.ViewItem>> { value ->
            adapter.submitList(value)
        })
        viewModel.getLoading().observe(lifecycleOwner, Observer<Boolean> { value ->
            loadingView.visibility = when (value!!) {
                true -> {
                    errorLayout.visibility = View.GONE
                    View.VISIBLE
                }
                else -> View.GONE
            }
        })
        // Logs failure (code 1) with the message and, for ApiServerException, its errNo;
        // trackParams is built before examName is reset, so scene is still set.
        viewModel.getError().observe(lifecycleOwner, Observer<Throwable> { e ->
            if (EventLogger.examStartTime > 0 && null != EventLogger.examName) {
                EventLogger.logKeciDetailEnter(1, EventLogger.examStartTime, SystemClock.uptimeMillis() - EventLogger.examStartTime, trackParams, e.message, if (e is ApiServerException) e.errNo else 0)
            }
            EventLogger.examStartTime = 0
            EventLogger.examName = null
            // errNo 20000 finishes the page instead of showing the error layout. Otherwise the
            // error layout appears only if the login group is hidden, so the login prompt wins.
            if (e is ApiServerException && e.errNo == 20000) {
                com.bytedance.common.utility.n.a(this@KeciDetailActivity, R.string.withdrawal)
                this@KeciDetailActivity.finish()
            } else if (loginGroup.visibility != View.VISIBLE) {
                errorLayout.visibility = View.VISIBLE
            }
        })
        viewModel.loginStatus.observe(lifecycleOwner, Observer<Boolean> { value ->
            if (value) {
                loginGroup.visibility = View.VISIBLE
                appBarLayout.visibility = View.GONE
                contentList.visibility = View.GONE
                errorLayout.visibility = View.GONE
            } else {
                loginGroup.visibility = View.GONE
            }
        })
        viewModel.commentInfo.observe(lifecycleOwner, Observer<UserEvaluationRecordResponse?> { value ->
            if (null == value) {
                commentTxt.visibility = View.GONE
            } else {
                evaluationRecord = value
                // The label is picked in this order: progress 3 without an evaluation gets the
                // first text, any evaluated record gets the second, and every other record gets
                // the third.
                if (value.progress == 3 || value.hasEvaluated) {
                    if (value.progress == 3 && !value.hasEvaluated) {
                        commentTxt.text = "评价关闭"
                    } else {
                        commentTxt.text = "已评价"
                    }
                } else {
                    commentTxt.text = "评价"
                }
                commentTxt.visibility = View.VISIBLE
                // Keep the title centered clear of the comment button on both sides
                commentTxt.post {
                    // The measured width plus g.a(this, 26) becomes both margins so the title
                    // keeps equal insets; post defers this until commentTxt has been measured with
                    // its new text.
                    val commentTxtWidth = commentTxt.measuredWidth + org.jetbrains.anko.g.a(this@KeciDetailActivity, 26)
                    val params = titleTv.layoutParams as ConstraintLayout.LayoutParams
                    params.setMarginStart(commentTxtWidth)
                    params.setMarginEnd(commentTxtWidth)
                    titleTv.layoutParams = params
                }
                // The listener is set again on each emission, and the local copy of
                // evaluationRecord lets the null check smart-cast.
                commentTxt.setOnClickListener {
                    if (ClickIntervalChecker.isIntervalElapsed()) {
                        val evaluationRecord = evaluationRecord
                        if (null != evaluationRecord) {
                            // Branches run in order. Progress other than 3, not dirty and not
                            // evaluated opens the editor unless refreshed; progress other than 3
                            // and dirty opens it too. Progress 3 without an evaluation gets one of
                            // two messages depending on dirty, and any evaluated record falls
                            // through to the detail page.
                            if ((evaluationRecord.progress != 3 && !evaluationRecord.dirty && !evaluationRecord.hasEvaluated)) {
                                if (evaluationRecord.refreshed) {
                                    com.bytedance.common.utility.n.a(this@KeciDetailActivity, "本节课需要参加家长会后才可以评价哦~")
                                } else {
                                    openEvaluation(evaluationRecord)
                                }
                            } else if ((evaluationRecord.progress != 3 && !evaluationRecord.hasEvaluated)) {
                                openEvaluation(evaluationRecord)
                            } else if (evaluationRecord.progress == 3 && !evaluationRecord.dirty && !evaluationRecord.hasEvaluated) {
                                com.bytedance.common.utility.n.a(this@KeciDetailActivity, "未上过直播课无法评价")
                            } else if (evaluationRecord.progress == 3 && evaluationRecord.dirty && !evaluationRecord.hasEvaluated) {
                                com.bytedance.common.utility.n.a(this@KeciDetailActivity, "评价已关闭")
                            } else {
                                val map = mutableMapOf<String, Any>()
                                map["lesson_id"] = keshiId
                                TeaEventSender.sendEvent("enter_comment_detail", map)
                                val comment = evaluationRecord.userEvaluationRecord
                                // An evaluated record without userEvaluationRecord takes the error
                                // branch with an IllegalStateException tagged with keci_id,
                                // instead of navigating.
                                if (null == comment) {
                                    com.bytedance.article.common.monitor.stack.b.a(IllegalStateException("evaluationRecord is null!"), "keci_id=${keciId.value}")
                                    com.bytedance.common.utility.n.a(this@KeciDetailActivity, "数据异常")
                                } else {
                                    // The detail path receives the whole record as a Parcelable,
                                    // with room_id empty and the learn status from the view model.
                                    val stage = viewModel.getLearnStatus()
                                    com.bytedance.router.h.a(this@KeciDetailActivity, "//comment/detail").a("keshi_id", keshiId)
                                            .a("keci_id", keciId.value)
                                            .a("banke_id", bankeId.value)
                                            .a("room_id", "")
                                            .a("comment_info", evaluationRecord as Parcelable)
                                            .a("comment_time_stage", stage)
                                            .a()
                                }
                            }
                        }
                    }
                }
            }
        })
        return true
    }

    /**
     * Sends enter_comment_edit, then picks the simple editor path for evaluationType 3 and the
     * complex one for any other type. Both get the same extras, including the evaluation config as
     * a Parcelable, enter_from 1 and abTest as forceComment.
     */
    private fun openEvaluation(evaluationRecord: UserEvaluationRecordResponse) {
        val stage = viewModel.getLearnStatus()
        val map = mutableMapOf<String, Any>()
        map["lesson_id"] = keshiId
        TeaEventSender.sendEvent("enter_comment_edit", map)
        // The type check reads the field with !!, so this must only run after commentInfo has
        // stored a non-null record, which the click listener makes sure of.
        if (this.evaluationRecord!!.evaluationConfig.evaluationType == 3) {
            com.bytedance.router.h.a(this, "//comment/editSimple").a("keci_id", keciId.value).a("keshi_id", keshiId)
                    .a("banke_id", bankeId.value)
                    .a("room_id", "")
                    .a("keshi_type", keshiType)
                    .a("comment_info", evaluationRecord.evaluationConfig as Parcelable)
                    .a("comment_time_stage", stage)
                    .a("enter_from", 1)
                    .a("forceComment", evaluationRecord.abTest)
                    .a()
        } else {
            com.bytedance.router.h.a(this, "//comment/editComplex").a("keci_id", keciId.value).a("keshi_id", keshiId)
                    .a("banke_id", bankeId.value)
                    .a("room_id", "")
                    .a("keshi_type", keshiType)
                    .a("comment_info", evaluationRecord.evaluationConfig as Parcelable)
                    .a("comment_time_stage", stage)
                    .a("enter_from", 1)
                    .a("forceComment", evaluationRecord.abTest)
                    .a()
        }
    }

    // Common parameters of the page's tracking events, built fresh on each access
    private val trackParams: JSONObject
        get() = JSONObject().apply {
            // A null examName makes org.json drop the scene key; this is the case in the
            // countLiveData observer once a load has already been logged.
            put("scene", EventLogger.examName)
            put("banke_id", bankeId.value)
            put("keci_id", keciId.value)
        }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    /**
     * Stopping is handed to KeciDetailActivityHook, and onStopBase gives it a way to run the base
     * class's onStop.
     */
    override fun onStop() {
        KeciDetailActivityHook.fixEnterTransition(this)
    }

    fun onStopBase() {
        super.onStop()
    }

    // Consumes touches on the title bar so they don't reach the views below it
    class ConsumeTouchListener private constructor() : View.OnTouchListener {

        companion object {
            /**
             * One instance serves every caller because onTouch keeps no state.
             */
            val instance: View.OnTouchListener = ConsumeTouchListener()
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Returning true for every event, including a null one, marks each touch as handled.
            return true
        }
    }
}
