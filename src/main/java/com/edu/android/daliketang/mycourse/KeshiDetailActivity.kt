/*
 * Shows one lesson's detail screen, reached through the //mycourse/keshi/detail route, and leads
 * on to the live classroom, playback, evaluation, quiz review, tags and homework. IDs come from
 * intent extras, read lazily. shouldLoadData builds KeshiDetailViewModel and observes its LiveData
 * streams: each observer fills one part of the screen and stores what the click listeners later
 * read (keshi, keshiState, teachMode, keshiTypeName, evaluationResponse, homework). initViews
 * wires those listeners, so a click made before data arrives sees the defaults, with keshi null
 * and state UNKNOWN. Most methods and listener lambdas first call PatchProxy.proxy with their own
 * index and return early when the result isSupported, before running their own body.
 */
package com.edu.android.daliketang.mycourse

import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.comment.provider.UserEvaluationRecordResponse
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.module.depend.TeachDepend
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.viewmodel.KeshiDetailViewModel
import com.edu.android.mycourse.api.model.Homework
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.formatDuration
import com.edu.android.utils.requireAllNonNull
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.ceil
import kotlinx.android.synthetic.main.activity_keshi_detail.*
import org.json.JSONObject

@RouteUri("//mycourse/keshi/detail")
class KeshiDetailActivity : DiActivity() {

    /**
     * Must be set before shouldLoadData runs, because shouldLoadData passes it to
     * ViewModelProviders.of to build the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<KeshiDetailViewModel>

    /**
     * Assigned only in shouldLoadData. The errorBtn, quiz-review and tag listeners read it, so
     * those clicks rely on shouldLoadData having run first.
     */
    private lateinit var viewModel: KeshiDetailViewModel

    /**
     * Each ID lazy reads its extra once, on the first .value. It throws IllegalArgumentException
     * when the extra is missing or is not a String, treating a failed cast the same as absence.
     */
    private val keshiIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("keshi_id") as? String) ?: throw IllegalArgumentException("keshi_id is null")
    }

    private val bankeIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("banke_id") as? String) ?: throw IllegalArgumentException("banke_id is null")
    }

    private val keciIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("keci_id") as? String) ?: throw IllegalArgumentException("keci_id is null")
    }

    private val xiaobanIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("xiaoban_id") as? String) ?: throw IllegalArgumentException("xiaoban_id is null")
    }

    /**
     * Read only when isQaClassLazy yields true, so a non-QA entry may omit lesson_id. is_qaclass
     * itself must be a Boolean extra, or the playback and tag clicks throw.
     */
    private val lessonIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("lesson_id") as? String) ?: throw IllegalArgumentException("lesson_id is null")
    }

    private val isQaClassLazy: Lazy<Boolean> = lazy {
        (intent?.extras?.get("is_qaclass") as? Boolean) ?: throw IllegalArgumentException("is_qaclass is null")
    }

    /**
     * Filled from typeName(keshi.keshiType) when lesson data arrives and empty until then. It is
     * passed as keshi_type to the playback, tag and comment-edit routes.
     */
    private var keshiTypeName: String = ""
    private var keshi: Keshi? = null
    private var evaluationResponse: UserEvaluationRecordResponse? = null
    /**
     * Mirrors keshi.keshiState and picks enterBtn's click branch. It stays UNKNOWN until the first
     * lesson arrives, so an early click falls into the playback branch's checks.
     */
    private var keshiState: Keshi.State = Keshi.State.UNKNOWN
    private var homework: Homework? = null
    /**
     * Copied from the lesson and sent as teach_type to the classroom route; it is 0 until data
     * arrives.
     */
    private var teachMode: Int = 0

    override fun onPrepare() {

        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10560
            ).isSupported
        ) {
            return
        }
        // The synthetic view properties used in every observer and listener resolve against this
        // layout.
        setContentView(R.layout.activity_keshi_detail)
    }

    override fun shouldLoadData(state: Bundle?): Boolean {

        val result = PatchProxy.proxy(
            arrayOf(state),
            this,
            changeQuickRedirect,
            false,
            10562
        )
        if (result.isSupported) return result.result as Boolean
        // The ?. skips preloading when ModuleLocator returns no TeachDepend.
        ModuleLocator.getInstance(TeachDepend::class.java)?.tryPreloadClassroom()
        requireAllNonNull(keshiIdLazy, bankeIdLazy, keciIdLazy, xiaobanIdLazy)

        // The provider ties the instance to this activity, and the injected factory builds it the
        // first time.
        viewModel = ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(KeshiDetailViewModel::class.java)

        // Sets the header and the fields shared with the click listeners, then configures enterBtn
        // and noteEnterBtn per state. keshiType 4 and 8 are the values typeName maps to answer and
        // study_companion.
        viewModel.keshiData.observe(this, Observer<Keshi> { keshi ->
            if (PatchProxy.proxy(
                    arrayOf<Any>(keshi),
                    this,
                    changeQuickRedirect,
                    false,
                    10581
                ).isSupported
            ) return@Observer
            this.keshi = keshi
            // Any lesson payload hides the login prompt, including one shown earlier by the
            // loggedOut observer.
            loginGroup.visibility = View.GONE
            teachMode = keshi!!.teachMode
            keshiTypeName = typeName(keshi.keshiType)
            titleTv.text = keshi.keshiName
            // keshiType 4 passes isQaclass=true, so formatTimeRange uses the string with the start
            // time only and no end time.
            timeTv.text = formatTimeRange(keshi.startTime, keshi.endTime, keshi.keshiType == 4)
            teacherNameTv.text = keshi.teacherName
            keshiState = keshi.keshiState
            when (keshi.keshiState) {
                Keshi.State.LIVE -> {
                    EventLogger.logShowClassroomEntrance(
                        count = 0,
                        enterTime = SystemClock.uptimeMillis(),
                        extraLog = buildTrackParams(keshi, "live")
                    )
                    enterBtn.isEnabled = true
                    enterBtn.setText(R.string.enter_classroom)
                    noteEnterBtn.visibility = View.GONE
                }
                Keshi.State.FINISHED -> {
                    // FINISHED starts from a disabled, grey playback button with the
                    // playback_generating note. When showPlayback is false, the button is
                    // re-enabled so the click handler can respond to types 4 and 8: type 4
                    // switches the note to qa_playback_unavailable, and type 8 hides the note and
                    // shows online_with_no_playback.
                    noteEnterBtn.visibility = View.VISIBLE
                    enterBtn.isEnabled = false
                    enterBtn.text = getString(R.string.enter_playback)
                    noteEnterBtn.text = getString(R.string.playback_generating)
                    enterBtn.setTextColor(resources.getColor(R.color.font_color_f3))
                    enterBtn.background = resources.getDrawable(R.drawable.bg_keshi_playback_unavailable)
                    tagGroup.visibility = View.VISIBLE
                    // Type 8 lessons hide quiz review; every other type shows it.
                    quizReviewGroup.visibility = if (keshi.keshiType == 8) View.GONE else View.VISIBLE
                    if (!keshi.showPlayback) {
                        enterBtn.isEnabled = true
                        if (keshi.keshiType == 4) {
                            noteEnterBtn.visibility = View.VISIBLE
                            noteEnterBtn.text =
                                getString(R.string.qa_playback_unavailable)
                        } else if (keshi.keshiType == 8) {
                            noteEnterBtn.visibility = View.GONE
                            enterBtn.text =
                                getString(R.string.online_with_no_playback)
                        }
                    }
                }
                Keshi.State.PLAYBACK -> {
                    enterBtn.isEnabled = true
                    noteEnterBtn.visibility = View.GONE
                    tagGroup.visibility = View.VISIBLE
                    quizReviewGroup.visibility = if (keshi.keshiType == 8) View.GONE else View.VISIBLE
                    // The entrance is logged with count 0 and an empty message when playback is
                    // available. Otherwise it uses count 1 and the message 不支持回放 ("playback not
                    // supported").
                    EventLogger.logShowClassroomEntrance(
                        if (keshi.showPlayback) 0 else 1,
                        SystemClock.uptimeMillis(),
                        buildTrackParams(keshi, "replay"),
                        if (keshi.showPlayback) "" else "不支持回放"
                    )
                    // Without playback the button stays enabled but grey. If playbackInfo delivers
                    // later, it replaces the text with online_with_no_playback.
                    if (!keshi.showPlayback) {
                        enterBtn.setTextColor(resources.getColor(R.color.font_color_f3))
                        enterBtn.background = resources.getDrawable(R.drawable.bg_keshi_playback_unavailable)
                        if (keshi.keshiType == 4) {
                            noteEnterBtn.visibility = View.VISIBLE
                            enterBtn.text = getString(R.string.enter_playback)
                            noteEnterBtn.text = getString(R.string.qa_playback_unavailable)
                        } else if (keshi.keshiType == 8) {
                            enterBtn.text = (getString(R.string.online_with_no_playback))
                        }
                    }
                }
                else -> {
                    // Every other state, including UNKNOWN, leaves the button disabled and uses
                    // the note for a start tip.
                    enterBtn.isEnabled = false
                    noteEnterBtn.visibility = View.VISIBLE
                    val unavailableText = getString(R.string.enter_classroom)
                    // startTime and enterTime are in seconds, since formatTimeRange scales them by
                    // 1000. For example, a gap of 150 s gives 2.5, which rounds up to 3 minutes; a
                    // gap of -30 s gives ceil(-0.5), which is 0.
                    val minutesLeft =
                        ceil((keshi.startTime - keshi.enterTime) / 60.0).toInt()
                    // teachMode 2 replaces the countdown with the enter_classroom_ai text.
                    val tipText =
                        if (keshi.teachMode == 2) getString(R.string.enter_classroom_ai)
                        else getString(R.string.keshi_start_tip, minutesLeft)
                    enterBtn.text = unavailableText
                    noteEnterBtn.text = tipText
                }
            }
        })

        // Quiz review stays disabled until the first materialCount value arrives.
        quizReviewGroup.isEnabled = false
        viewModel.materialCount.observe(this, Observer<Int?> { outNum ->
            if (PatchProxy.proxy(
                    arrayOf<Any?>(outNum),
                    this,
                    changeQuickRedirect,
                    false,
                    10582
                ).isSupported
            ) return@Observer
            // A count of 0 disables the row and hides the arrow but still shows "0 道题目". A count
            // of 5 enables the row, shows the arrow and shows "5 道题目".
            quizReviewGroup.isEnabled = !(outNum != null && outNum == 0)
            ivquizReviewArrow.visibility = if (outNum!! <= 0) View.GONE else View.VISIBLE
            tvquizReviewDesc.text = "${outNum} 道题目"
        })
        viewModel.tagCount.observe(this, Observer<Int> { tagNum ->
            if (PatchProxy.proxy(
                    arrayOf<Any>(tagNum),
                    this,
                    changeQuickRedirect,
                    false,
                    10583
                ).isSupported
            ) return@Observer
            // A count above 0 enables the row, as with 3 giving "3 个标记". A count of 0 disables it
            // and shows 暂无标记 ("no tags"). A count of -1 also hides the whole row.
            tagGroup.isEnabled = tagNum > 0
            tagArrow.visibility = if (tagNum > 0) View.VISIBLE else View.GONE
            tagDesc.text = if (tagNum > 0) "${tagNum} 个标记" else "暂无标记"
            if (tagNum == -1) {
                tagGroup.visibility = View.GONE
            }
        })
        viewModel.getLoading().observe(this, Observer<Boolean> { loading ->
            if (PatchProxy.proxy(
                    arrayOf<Any>(loading),
                    this,
                    changeQuickRedirect,
                    false,
                    10584
                ).isSupported
            ) return@Observer
            loadingGroup.visibility = if (loading) View.VISIBLE else View.GONE
            // A new load hides a previous error so the two panels never show together.
            if (loading) errorGroup.visibility = View.GONE
        })
        viewModel.getError().observe(this, Observer<Throwable?> { error ->
            if (PatchProxy.proxy(
                    arrayOf<Any?>(error),
                    this,
                    changeQuickRedirect,
                    false,
                    10585
                ).isSupported
            ) return@Observer
            // Server error 20000 passes the withdrawal string to n.a and closes the screen. Other
            // errors show the retry panel, unless the login prompt is already visible, since login
            // takes precedence.
            if (error is ApiServerException && error.errNo == 20000) {
                com.bytedance.common.utility.n.a(this, R.string.withdrawal)
                finish()
            } else {
                if (loginGroup.visibility == View.VISIBLE) return@Observer
                errorGroup.visibility = View.VISIBLE
            }
        })
        viewModel.playbackInfo.observe(this, Observer<Pair<Int, Int>?> { info ->
            if (PatchProxy.proxy(
                    arrayOf<Any?>(info),
                    this,
                    changeQuickRedirect,
                    false,
                    10586
                ).isSupported
            ) return@Observer
            // The pair's first value is the total length in seconds and is scaled by 1000 before
            // formatting. The second value is the last watch position, passed unscaled, with -1
            // meaning not watched. For example, (1800, -1) gives "未观看，共" followed by
            // formatDuration(1800000).
            info?.let {
                // Requires keshi to be set already. Lessons without playback and type 8 lessons
                // get a plain one-line title; all others get the two-line title.
                if (keshi?.showPlayback!!.not()) {
                    enterBtn.text = getString(R.string.online_with_no_playback)
                } else if (keshi?.keshiType==8){
                    enterBtn.text = getString(R.string.enter_playback)
                } else {
                    val subtitle = if (it.second == -1) {
                        "未观看，共 ${formatDuration(it.first * 1000L)}"
                    } else {
                        getString(
                            R.string.playback_last_watch_info,
                            formatDuration(
                                it.second.toLong()
                            ),
                            formatDuration(
                                it.first * 1000L
                            )
                        )
                    }
                    applyEnterBtnText(getString(R.string.enter_playback), subtitle)
                }
            }
        })

        viewModel.commentInfo.observe(this, Observer<UserEvaluationRecordResponse?> { response ->
            if (PatchProxy.proxy(
                    arrayOf<Any?>(response),
                    this,
                    changeQuickRedirect,
                    false,
                    10587
                ).isSupported
            ) return@Observer
            // A null response hides the evaluation row entirely.
            if (response == null) {
                commentGroup.visibility = View.GONE
                return@Observer
            }
            evaluationResponse = response
            commentGroup.visibility = View.VISIBLE
            ivCommentArrow.visibility = View.VISIBLE
            // progress 3 without an evaluation shows 已关闭 ("closed") and clears evaluationResponse,
            // so the row's click listener does nothing.
            tvCommentDesc.text = if (response.progress == 3 && !response.hasEvaluated) {
                evaluationResponse = null
                ivCommentArrow.visibility = View.GONE
                "已关闭"
            } else if (!response.hasEvaluated) {
                "待评价"
            } else {

                // For evaluationType 3, the first dimension's userGrade picks the label. Grades 1
                // and 2 set the text directly and return; grade 3 goes through the outer
                // assignment as 差评. evaluationType 5 shows 已评价, and any other evaluated case shows
                // an empty text.
                if(response.evaluationConfig.evaluationType == 3 && response.userEvaluationRecord!!.userDimensions[0].userGrade == 1){
                    tvCommentDesc.text = "好评"
                    return@Observer
                }
                if(response.evaluationConfig.evaluationType == 3 && response.userEvaluationRecord!!.userDimensions[0].userGrade == 2){
                    tvCommentDesc.text = "中评"
                    return@Observer
                }
                if(response.evaluationConfig.evaluationType == 3 && response.userEvaluationRecord!!.userDimensions[0].userGrade == 3){
                    "差评"
                } else if(response.evaluationConfig.evaluationType == 5){
                    "已评价"
                } else {
                    ""
                }

            }
        })

        viewModel.homework.observe(this, Observer<Homework?> { homework ->
            if (PatchProxy.proxy(
                    arrayOf<Any?>(homework),
                    this,
                    changeQuickRedirect,
                    false,
                    10588
                ).isSupported
            ) return@Observer
            // Status 0 or a null homework hides the row. The stored homework is set only when the
            // row becomes visible, so the row's click listener can dereference it with !!.
            if (homework == null || homework.userExamStatus == 0) {
                homeworkLayout.visibility = View.GONE
            } else {
                this.homework = homework
                homeworkLayout.visibility = View.VISIBLE
                // Status 1 is pending, 2 shows the score, 3 is overdue and 4 is being graded. Any
                // other status hides the row again.
                tvHomeworkDesc.text = when (homework.userExamStatus) {
                    1 -> "待完成"
                    2 -> "${homework.score}分"
                    3 -> "逾期未交"
                    4 -> "批改中"
                    else -> {
                        homeworkLayout.visibility = View.GONE
                        ""
                    }
                }
            }
        })

        viewModel.loggedOut.observe(this, Observer<Boolean> { loggedOut ->
            if (PatchProxy.proxy(
                    arrayOf<Any>(loggedOut),
                    this,
                    changeQuickRedirect,
                    false,
                    10589
                ).isSupported
            ) return@Observer
            // Being logged out shows the login prompt and hides the retry panel; otherwise only
            // the login prompt is hidden.
            if (loggedOut) {
                loginGroup.visibility = View.VISIBLE
                errorGroup.visibility = View.GONE
            } else {
                loginGroup.visibility = View.GONE
            }
        })

        return true
    }

    override fun initViews() {

        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10561
            ).isSupported
        ) return
        // The class_finish_toast extra defaults to false; when it is true, the 课程已结束 ("course
        // ended") text is passed to n.a on opening.
        if (intent.getBooleanExtra("class_finish_toast", false)) {
            com.bytedance.common.utility.n.a(this, "课程已结束")
        }
        
        TeaEventSender.sendEvent(
            "enter_lesson_detail", mapOf(
                "course_id" to bankeIdLazy.value,
                "lesson_id" to keshiIdLazy.value
            )
        )
        backBtn.setOnClickListener {
            
            if (PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    10590
                ).isSupported
            ) return@setOnClickListener
            finish()
        }

        enterBtn.setOnClickListener {
            
            if (PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    10591
                ).isSupported
            ) return@setOnClickListener
            // costStart is taken before any branch, so each logged duration covers only the time
            // from the click to that log call.
            val costStart = SystemClock.uptimeMillis()
            if (keshiState == Keshi.State.LIVE) {
                EventLogger.logEnterClassroom(
                    count = 0,
                    enterTime = costStart,
                    duration = SystemClock.uptimeMillis() - costStart,
                    extraLog = buildTrackParams(keshi!!, "live")
                )
                // The classroom route gets the lesson and session IDs, the room ID as a string and
                // teachMode. Here keshi!! assumes LIVE was set by a delivered lesson.
                com.bytedance.router.h.a(this, "//teach/classroom")
                    .a("keshi_id", keshiIdLazy.value)
                    .a("enter_from", "mycourse_detail")
                    .a("keci_id", keciIdLazy.value)
                    .a("room_id", keshi!!.roomId.toString())
                    .a("teach_type", teachMode)
                    .a()
                TeaEventSender.sendEvent(
                    "keshi_click_classroom", mapOf(
                        "lesson_id" to keshiIdLazy.value
                    )
                )
            } else if (keshiState == Keshi.State.FINISHED && keshi != null) {
                // Only types 4 and 8 react while FINISHED, and only when playback is off, by
                // passing qa_playback_unavailable to n.a.
                if (keshi!!.keshiType != 4 && keshi!!.keshiType != 8) return@setOnClickListener
                if (!keshi!!.showPlayback) {
                    com.bytedance.common.utility.n.a(this, R.string.qa_playback_unavailable)
                }
            } else {
                // Checks run in a fixed order: first the NetworkUtils.b result, then a null keshi.
                // Each failure logs count 1 with errorCode 1 and stops before routing.
                if (!NetworkUtils.b(this)) {
                    EventLogger.logEnterClassroom(
                        count = 1,
                        enterTime = costStart,
                        duration = SystemClock.uptimeMillis() - costStart,
                        extraLog = buildTrackParams(keshi, "replay"),
                        msg = resources.getString(R.string.network_unavailable),
                        errorCode = 1
                    )
                    com.bytedance.common.utility.n.a(this, R.string.network_unavailable)

                    return@setOnClickListener
                }
                if (keshi == null) {
                    EventLogger.logEnterClassroom(
                        count = 1,
                        enterTime = costStart,
                        duration = SystemClock.uptimeMillis() - costStart,
                        extraLog = buildTrackParams(keshi, "replay"),
                        msg = "数据错误，请退出重进",
                        errorCode = 1
                    )
                    com.bytedance.common.utility.n.a(this, "数据错误，请退出重进")
                    return@setOnClickListener
                }
                EventLogger.logEnterClassroom(
                    count = 0,
                    enterTime = costStart,
                    duration = SystemClock.uptimeMillis() - costStart,
                    extraLog = buildTrackParams(keshi!!, "replay")
                )
                // lesson_id is sent only for QA classes and is empty otherwise; keshi_type is the
                // name from typeName.
                com.bytedance.router.h.a(this, "//mycourse/playback")
                    .a("keshi_id", keshiIdLazy.value)
                    .a("keci_id", keciIdLazy.value)
                    .a("banke_id", bankeIdLazy.value)
                    .a("room_id", keshi!!.roomId.toString())
                    .a("lesson_id", if (isQaClassLazy.value) lessonIdLazy.value else "")
                    .a("keshi_type", keshiTypeName)
                    .a()
                TeaEventSender.sendEvent(
                    "keshi_click_playback", mapOf(
                        "lesson_id" to keshiIdLazy.value
                    )
                )
            }

        }

        commentGroup.setOnClickListener {
            
            if (PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    10592
                ).isSupported
            ) return@setOnClickListener
            // Like the other row listeners, this one proceeds only when
            // ClickIntervalChecker.isIntervalElapsed returns true.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            evaluationResponse?.let {
                // progress 2 without dirty set passes a "watch playback first" message to n.a.
                // progress 2 not yet evaluated opens the simple editor for evaluationType 3 and
                // the complex editor otherwise. Any other case opens the detail route.
                if (it.progress == 2 && !it.dirty) {
                    com.bytedance.common.utility.n.a(this, "未参与直播课，请观看回放后再评价")
                } else if (it.progress == 2 && !it.hasEvaluated) {
                    TeaEventSender.sendEvent(
                        "enter_comment_edit", mapOf(
                            "lesson_id" to keshiIdLazy.value
                        )
                    )

                    (if (evaluationResponse!!.evaluationConfig.evaluationType == 3)
                        com.bytedance.router.h.a(this, "//comment/editSimple")
                    else
                        com.bytedance.router.h.a(this, "//comment/editComplex")

                            )
                        .a("keshi_id", keshiIdLazy.value)
                        .a("keci_id", keciIdLazy.value)
                        .a("banke_id", bankeIdLazy.value)
                        .a("room_id", "")
                        .a("keshi_type", keshiTypeName)
                        .a("comment_info", evaluationResponse!!.evaluationConfig as Parcelable)
                        .a("comment_time_stage", 3)
                        .a("enter_from", 1)
                        .a()

                } else {
                    TeaEventSender.sendEvent(
                        "enter_comment_detail", mapOf(
                            "lesson_id" to keshiIdLazy.value
                        )
                    )
                    // The detail route needs userEvaluationRecord. Without it, the keshi_id is
                    // handed to stack.b.a with a message, 数据异常 is passed to n.a, and no route is
                    // opened.
                    if (it.userEvaluationRecord == null) {
                        com.bytedance.article.common.monitor.stack.b.a(
                            "课时详情页没有record数据",
                            mapOf(
                                "keshi_id" to keshiIdLazy.value
                            )
                        )
                        com.bytedance.common.utility.n.a(this, "数据异常")
                        return@let
                    }
                    com.bytedance.router.h.a(this, "//comment/detail")
                        .a("keshi_id", keshiIdLazy.value)
                        .a("keci_id", keciIdLazy.value)
                        .a("banke_id", bankeIdLazy.value)
                        .a("room_id", "")
                        .a("comment_info", evaluationResponse as Parcelable?)
                        .a()
                }
            }
        }

        quizReviewGroup.setOnClickListener {
            
            if (PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    10593
                ).isSupported
            ) return@setOnClickListener
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            TeaEventSender.sendEvent(
                "enter_test_review", mapOf(
                    "lesson_id" to keshiIdLazy.value
                )
            )
            // Quiz review is entered with an empty keci_id and type 0, and the current material
            // count is passed as out_count, which may be null.
            com.bytedance.router.h.a(this, "//exam/quiz_review")
                .a("keshi_id", keshiIdLazy.value)
                .a("keci_id", "")
                .a("type", 0)
                .a("xiaoban_id", xiaobanIdLazy.value)
                .a("out_count", viewModel.materialCount.value as Serializable?)
                .a()
        }

        // The tag row stays hidden until keshiData reports FINISHED or PLAYBACK, and tagCount -1
        // hides it again.
        tagGroup.visibility = View.GONE
        tagGroup.setOnClickListener {
            
            if (PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    10594
                ).isSupported
            ) return@setOnClickListener
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            TeaEventSender.sendEvent(
                "enter_tag_detal", mapOf(
                    "lesson_id" to keshiIdLazy.value
                )
            )
            // The room ID falls back to an empty string when no lesson has arrived yet.
            com.bytedance.router.h.a(this, "//mycourse/tag/detail")
                .a("keci_id", keciIdLazy.value)
                .a("keshi_id", keshiIdLazy.value)
                .a("banke_id", bankeIdLazy.value)
                .a("room_id", keshi?.roomId?.toString() ?: "")
                .a("lesson_id", if (isQaClassLazy.value) lessonIdLazy.value else "")
                .a("out_count", viewModel.materialCount.value as Serializable?)
                .a("keshi_type", keshiTypeName)
                .a()
        }

        homeworkLayout.setOnClickListener {
            
            if (PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    10595
                ).isSupported
            ) return@setOnClickListener
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            TeaEventSender.sendEvent(
                "enter_homework", mapOf(
                    "lesson_id" to keshiIdLazy.value
                )
            )

            // Status 4 goes to the wait route with only banke_id and the exam ID. Status 1 goes to
            // notice, and statuses 2 and 3 go to report.
            if (homework!!.userExamStatus == 4) {
                com.bytedance.router.h.a(it.context, "//exam/homework/wait")
                    .a("banke_id", bankeIdLazy.value)
                    .a("examination_id", homework!!.examId)
                    .a()
            } else {
                (if (homework!!.userExamStatus == 1)
                    com.bytedance.router.h.a(it.context, "//exam/homework/notice") else com.bytedance.router.h.a(it.context, "//exam/homework/report"))
                    .a("examination_id", homework!!.examId)
                    .a("keshi_id", keshiIdLazy.value)
                    .a("banke_id", bankeIdLazy.value)
                    .a("keci_id", keciIdLazy.value)
                    .a("enter_from", "keshi_detail")
                    .a()

            }
        }

        errorBtn.setOnClickListener {
            
            if (PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    10596
                ).isSupported
            ) return@setOnClickListener
            // Retrying reloads through the view model; the loading observer then hides the error
            // panel.
            viewModel.load()
        }

        loginBtn.setOnClickListener {
            
            if (PatchProxy.proxy(
                    arrayOf<Any>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    10597
                ).isSupported
            ) return@setOnClickListener
            if (ClickIntervalChecker.isIntervalElapsed()) {// 跳转到登录页
                ModuleLocator.getInstance(AccountDepend::class.java).gotoLogin(
                    this,
                    "KeshiDetail",
                    ""
                )
            }
        }

    }

    private fun applyEnterBtnText(title: String, subtitle: String) {

        if (PatchProxy.proxy(
                arrayOf(title, subtitle),
                this,
                changeQuickRedirect,
                false,
                10563
            ).isSupported
        ) return
        // The subtitle span covers the last subtitle.length characters. For example, title
        // "Replay" (6 chars) and subtitle "abc" give length 10, so the span covers [7,10) and the
        // title and newline keep the button's own style.
        val ssb = SpannableStringBuilder("$title\n$subtitle")
        ssb.setSpan(
            AbsoluteSizeSpan(org.jetbrains.anko.g.b(this, 10)),
            ssb.length - subtitle.length,
            ssb.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            StyleSpan(Typeface.NORMAL),
            ssb.length - subtitle.length,
            ssb.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        enterBtn.text = ssb
    }

    private fun formatTimeRange(start: Long, end: Long, isQaclass: Boolean): String {

        val result = PatchProxy.proxy(
            arrayOf(start, end, isQaclass),
            this,
            changeQuickRedirect,
            false,
            10564
        )
        if (result.isSupported) return result.result as String
        // Inputs are epoch seconds, converted to milliseconds for Date.
        val startTime = Date(start * 1000L)
        val endTime = Date(end * 1000L)

        val monthDayStr = SimpleDateFormat("M月d日", Locale.getDefault()).format(startTime)
        val dateWeekday = SimpleDateFormat("EEE", Locale.getDefault())
        // shortWeekdays is indexed from Calendar.SUNDAY = 1 to SATURDAY = 7, with index 0 empty. A
        // Tuesday start therefore maps to 3, so R.array.weekday needs entries up to index 7.
        val weekdayStr = dateWeekday.dateFormatSymbols.shortWeekdays.indexOf(
            dateWeekday.format(startTime)
        )
        val weekdayDisplay = resources.getStringArray(R.array.weekday)[weekdayStr]
        val hourFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        val startTimeStr = hourFormatter.format(startTime)
        val endTimeStr = hourFormatter.format(endTime)

        // QA classes show the date, weekday and start time only; other classes also get the end
        // time.
        return if (isQaclass) {
            getString(R.string.keshi_date_detail_qaclass, monthDayStr, weekdayDisplay, startTimeStr)
        } else {
            getString(
                R.string.keshi_date_detail,
                monthDayStr,
                weekdayDisplay,
                startTimeStr,
                endTimeStr
            )
        }
    }

    private fun buildTrackParams(keshi: Keshi?, scene: String): JSONObject {

        val result = PatchProxy.proxy(
            arrayOf(keshi, scene),
            this,
            changeQuickRedirect,
            false,
            10565
        )
        if (result.isSupported) return result.result as JSONObject

        val params = JSONObject()
        // A null keshi still yields params, with room_id empty, which lets the click handler log
        // failures before any lesson has loaded.
        params.put("room_id", keshi?.roomId?.toString() ?: "")
        params.put("enter_from", "keshi_detail")
        params.put("scene", scene)
        return params
    }

    override fun isImmersiveEnabled() = true

    override fun onStop() {
        
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10572
            ).isSupported
        ) return
        // Stopping is delegated to the hook instead of calling super directly
        KeshiDetailActivityHook.fixEnterTransition(this)
    }

    // Runs the framework's onStop
    fun callSuperOnStop() {

        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10573
            ).isSupported
        ) return
        // onStop does not call super itself, so the framework's stop runs only when this method is
        // called.
        super.onStop()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /** A lesson type's name, as the playback, tag and comment routes take it under keshi_type. */
        fun typeName(type: Int): String = when (type) {
            // Types outside 1, 2, 4 and 8 all map to "unknown".
            1 -> "core"
            2 -> "tutor"
            4 -> "answer"
            8 -> "study_companion"
            else -> "unknown"
        }
    }
}
