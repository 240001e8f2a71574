/*
 * Shows the pre-class preparation screen for one class session: it loads a detail record for the
 * banke id taken from the intent, then inflates one card per study task into taskLayout, picking
 * the card kind by studyTaskType. fetchDetail is the only load path; it runs at start, on error
 * retry, and from onResume when needsReload is set or scheduleStatus is "no". Click handlers set
 * needsReload, so coming back to the screen refetches and redraws the cards. Rx work is collected
 * in disposables and disposed in onDestroy, and a main-thread Handler posts the delayed WeChat
 * launch. Fields written during loading or rendering, such as bankeInProgress and scheduleStatus,
 * are read later by click handlers.
 */
package com.edu.android.daliketang.mycourse

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.common.utility.a.a_2
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.g
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.rxjava.ioToMainSingle
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.UrlOpener
import com.edu.android.daliketang.mycourse.repository.MyCourseRepository
import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.edu.android.exam.support.WechatHelper
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.mycourse.api.model.CustomTask
import com.edu.android.mycourse.api.model.CustomTaskAction
import com.edu.android.settings.SettingsConfig
import com.edu.android.utils.ClickIntervalChecker
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.common.util.k
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.mycourse_activity_before_class_work.*
import org.jetbrains.anko.dip

@RouteUri("//mycourse/before_class_detail")
class BeforeClassDetailActivity : BaseActivity() {

    companion object {
        /**
         * Key of the session id in the intent extras; addBaselineExamTask also passes it as a
         * parameter name when building the exam route.
         */
        private const val EXTRA_BANKE_ID = "banke_id"
    }

    /**
     * Set by click handlers that leave this screen; onResume resets it to false and refetches, so
     * task states are redrawn on return.
     */
    private var needsReload = false // 标记是否需要重新加载任务

    /**
     * Recomputed on every successful load; bindTutorWechat stops early when this is false.
     */
    private var bankeInProgress = false //课程是否进行中（未结束）
    private val disposables = CompositeDisposable()
    /**
     * Bound to the main looper so the posted OpenWechatRunnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Read once on first use; a missing or non-String extra gives an empty string, which is still
     * sent to the repository.
     */
    private val bankeId: String by lazy {
        intent?.extras?.get(EXTRA_BANKE_ID) as? String ?: ""
    }

    // 上开始的准备状态：是否设置上课计划
    private var scheduleStatus = "other"

    override fun onPrepare() {
        setContentView(R.layout.mycourse_activity_before_class_work)
    }

    /**
     * Retry starts a new load and hides the error view at once; the loading view shown by
     * fetchDetail covers the wait.
     */
    override fun initViews() {
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText(resources.getString(R.string.network_error))
        errorView.setRetryClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                fetchDetail()
                errorView.visibility = View.GONE
            }
        })
    }

    /**
     * Loading is started here directly, and the method always returns false.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        fetchDetail()
        return false
    }

    /**
     * Shows the loading view, requests the detail on the io scheduler and handles the result on
     * the main thread. Success recomputes bankeInProgress and rebuilds every card; failure prints
     * the error and shows the error view. Each call adds a new subscription and does not cancel an
     * earlier one.
     */
    private fun fetchDetail() {
        loadingView.visibility = View.VISIBLE
        disposables.add(MyCourseRepository.getBeforeClassDetail(bankeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Example: bankeHasFinish false with bankeStatus 1 gives true; bankeStatus 2,
                    // or bankeHasFinish true, gives false.
                    bankeInProgress = it.bankeHasFinish == false && it.bankeStatus == 1
                    renderTasks(it.studyTasks)
                    setTitleText(it.workName)
                    TeaEventSender.sendEvent("preparation_before_class_show")
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.GONE
                }, {
                    it.printStackTrace()
                    errorView.showErrorState()
                    loadingView.visibility = View.GONE
                }))
    }

    @SuppressLint("SwitchIntDef")
    private fun renderTasks(tasks: List<StudyTask>) {
        // Clears old cards first, so a refetch from onResume or retry does not duplicate them.
        // Cards follow the order of the list, and unknown types add nothing.
        taskLayout.removeAllViews()
        for (task in tasks) {
            // Type 7 adds a card only while the Flutter classroom guide setting is on.
            when (task.studyTaskType) {
                8 -> addCustomTask(task.customTask)
                9 -> addBaselineExamTask(task)
                7 -> {
                    if (SettingsConfig.isClassroomGuideFlutter()) {
                        addClassIntroTask(task)
                    }
                }
                6 -> addFollowWechatTask(task) //公众号任务
                5 -> addTutorWechatTask(task) //添加老师微信
                // Type 16 also sets scheduleStatus. The baseline exam card reads that field when
                // it is built, so if a type 9 task comes before type 16 in the list, it sees the
                // value left by the previous render ("other" on the first load).
                16 -> addSetStudyPlanTask(task) //设置上课计划任务
            }
        }
    }

    /**
     * A null customTask adds no card. Both buttons share one listener, and updateClickState keeps
     * only one of them visible.
     */
    private fun addCustomTask(customTask: CustomTask?) {
        val task = customTask ?: return
        val taskView = layoutInflater.inflate(R.layout.mycourse_layout_before_class_custom_task, taskLayout, false)
        taskView.findViewById<SimpleDraweeView>(R.id.customTaskImg).setImageURI(task.picUrl)
        taskView.findViewById<TextView>(R.id.customTaskName).text = task.title
        taskView.findViewById<TextView>(R.id.customTaskDesc).text = task.taskIntro
        updateClickState(task.hasClicked, taskView)
        taskView.findViewById<TextView>(R.id.btnAfterClick).text = task.afterClickText
        taskView.findViewById<TextView>(R.id.btnBeforeClick).text = task.beforeClickText
        val clickListener = OnClickListener {
            // Taps arriving before ClickIntervalChecker's interval has elapsed are ignored.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@OnClickListener
            handleCustomAction(taskView, task.customTaskAction, task.taskId)
            // hasClicked comes from the loaded data and is not changed by the click, so the event
            // reports the state from the last load.
            val isClicked = if (task.hasClicked) 1 else 0
            TeaEventSender.sendEvent("preparation_adapted_topic_click", mapOf("banke_id" to bankeId,
                    "title" to task.title, "is_clicked" to isClicked.toString()))
        }
        taskView.findViewById<TextView>(R.id.btnBeforeClick).setOnClickListener(clickListener)
        taskView.findViewById<TextView>(R.id.btnAfterClick).setOnClickListener(clickListener)
        taskLayout.addView(taskView)
    }

    /**
     * Exactly one of the two buttons is visible: btnAfterClick when clicked, btnBeforeClick
     * otherwise.
     */
    private fun updateClickState(isClicked: Boolean, taskView: View) {
        if (isClicked) {
            taskView.findViewById<TextView>(R.id.btnBeforeClick).visibility = View.GONE
            taskView.findViewById<TextView>(R.id.btnAfterClick).visibility = View.VISIBLE
        } else {
            taskView.findViewById<TextView>(R.id.btnBeforeClick).visibility = View.VISIBLE
            taskView.findViewById<TextView>(R.id.btnAfterClick).visibility = View.GONE
        }
    }

    /**
     * Two independent streams run here. One reports the click to the repository with code 5; when
     * it succeeds, the card switches to its clicked state and the course host refreshes. The other
     * waits delayTime and then acts on linkType. Errors in both are ignored.
     */
    private fun handleCustomAction(taskView: View, action: CustomTaskAction, taskId: String) {
        val beforeClick = MyCourseRepository.taskClicked(bankeId, taskId, 5)
        disposables.add(beforeClick.ioToMainSingle().subscribe(Consumer {
            updateClickState(true, taskView)
            // 更新任务状态
            GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
        }, SilentErrorConsumer))

        // Stays 0 unless the copy branch runs, in which case the link action fires 2500 ms later.
        var delayTime = 0L
        val copyText = action.copyText
        // The copy branch needs needCopy set and a non-blank copyText.
        if (action.needCopy && copyText.isNotBlank() && copyText.isNotEmpty()) {
            a_2.a(this, "Label", copyText)
            n.a(this, action.copyNotification)
            delayTime = 2500L
        }
        // Single.timer emits on RxJava's computation scheduler by default, so observeOn moves the
        // link action to the main thread. Only linkType 1, 2 and 3 do anything; other values are
        // ignored.
        disposables.add(Single.timer(delayTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            when (action.linkType) {
                // 微信
                1 -> {
                    if (WechatHelper.isWxInstalled()) {
                        WechatHelper.openWxApp()
                    } else {
                        n.a(this, R.string.wx_not_install)
                    }
                }
                // QQ
                2 -> {
                    // QQ is checked and opened by its package name.
                    if (k.b(this@BeforeClassDetailActivity, "com.tencent.mobileqq")) {
                        k.c(this@BeforeClassDetailActivity, "com.tencent.mobileqq")
                    } else {
                        n.a(this, R.string.qq_not_install)
                    }
                }
                // 网页
                3 -> {
                    // Passes action.linkUrl under the key "url" with the route path
                    // //browser/webview.
                    h.a(this@BeforeClassDetailActivity,"//browser/webview").a("url",action.linkUrl).a()

                }
            }
        }, SilentErrorHandler))
        }

    //添加：快速了解课程
    private fun addClassIntroTask(task: StudyTask) {
        // A StudyTask without classIntroTask adds no card.
        val classIntroTask = task.classIntroTask ?: return
        val taskView = addTaskView(
                task.taskName,
                taskDesc1 = "",
                taskDesc2 = getString(R.string.mycourse_task_class_intro_desc1),
                icon = R.drawable.mycourse_class_intro_task_img
        )

        val btnDoTask = taskView.findViewById<TextView>(R.id.btnDoTask)
        btnDoTask.visibility = View.VISIBLE
        // Status 2 marks the button selected and shows the watched text; any other status shows
        // the default text.
        if (classIntroTask.status == 2) {
            btnDoTask.isSelected = true
            btnDoTask.text = getString(R.string.mycourse_class_intro_btn_watched)
        } else {
            btnDoTask.isSelected = false
            btnDoTask.text = getString(R.string.mycourse_class_intro_btn_text)
        }
        btnDoTask.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) return
                trackUnderstandClick(bankeId, classIntroTask.status)
                // Reload on return only when the intro was not yet watched, so a status changed
                // elsewhere is shown after coming back.
                needsReload = !(btnDoTask.isSelected)
                h.a(this@BeforeClassDetailActivity, "//flutter/container").a("class_intro_id", classIntroTask.classIntroId).a("banke_id", bankeId).a("flutter_route", "classroom_guide").a()
            }
        })
    }

    @SuppressLint("SwitchIntDef")
    private fun addFollowWechatTask(task: StudyTask) {
        // followStatus 1 wires up the follow button, and 2 shows the followed state with the
        // button hidden; other values change neither view.
        val followWechat = task.followWechatPublicTask!!
        val taskView = addTaskView(
                task.taskName,
                taskDesc1 = getString(R.string.mycourse_task_follow_wechat_public_desc1, followWechat.wechatPublicName),
                taskDesc2 = getString(R.string.mycourse_task_follow_wechat_public_desc2),
                icon = R.drawable.mycourse_follow_wechat_public_task_img
        )
        val followStatus = followWechat.followStatus
        if (followStatus == 1) {
            val btnDoTask = taskView.findViewById<TextView>(R.id.btnDoTask)
            btnDoTask.visibility = View.VISIBLE
            btnDoTask.text = getString(R.string.mycourse_wechat_public_follow_btn_text)
            btnDoTask.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    val single = WechatHelper.launchMiniProgram(btnDoTask.context, followWechat,
                            1, this@BeforeClassDetailActivity.bankeId)
                    // needsReload takes the Boolean emitted by launchMiniProgram, and an error
                    // sets it to false; the subscription is added to disposables.
                    single.subscribeSuccessError(disposables, { needsReload = it }, { needsReload = false })
                    TeaEventSender.sendEvent("follow_wechat_account", mapOf("banke_id" to bankeId, "vx_show_scene" to "1"))
                }
            });
        } else if (followStatus == 2) {
            val tvTaskState = taskView.findViewById<TextView>(R.id.tvTaskState)
            tvTaskState.visibility = View.VISIBLE
            tvTaskState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mycourse_task_finished_icon, 0, 0, 0)
            tvTaskState.text = getString(R.string.mycourse_wechat_public_followed)
            taskView.findViewById<TextView>(R.id.btnDoTask).visibility = View.GONE
        }
    }

    /**
     * 加老师微信
     * @param task Task
     */
    @SuppressLint("SwitchIntDef")
    private fun addTutorWechatTask(task: StudyTask) {
        val addTutorWechatTask = task.addTutorWechatTask!!
        // An empty tutorWechat is shown in the description as the "not assigned" text.
        val taskView = addTaskView(
                task.taskName,
                taskDesc1 = getString(R.string.mycourse_task_add_tutor_wechat_desc1, addTutorWechatTask.tutorWechat.ifEmpty { getString(R.string.mycourse_tutor_wechat_not_assign) }),
                taskDesc2 = getString(R.string.mycourse_task_add_tutor_wechat_desc2),
                icon = R.drawable.mycourse_add_tutor_wechat_task_img
        )
        // addStatus 1 means the tutor is not assigned yet (the button only shows a tip), 2 offers
        // binding, 3 shows the waiting state and 4 shows the added state.
        when (addTutorWechatTask.addStatus) {
            1 -> {
                val btnDoTask = taskView.findViewById<TextView>(R.id.btnDoTask)
                btnDoTask.visibility = View.VISIBLE
                btnDoTask.isSelected = true
                btnDoTask.text = getString(R.string.mycourse_tutor_wechat_not_assign)
                btnDoTask.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        n.a(this@BeforeClassDetailActivity, getString(R.string.mycourse_tutor_wechat_not_assign_tip))
                        TeaEventSender.sendEvent("add_teacher_vx_click", mapOf("banke_id" to bankeId, "add_status" to "1"))
                    }
                })
            }
            2 -> {
                val btnDoTask = taskView.findViewById<TextView>(R.id.btnDoTask)
                btnDoTask.visibility = View.VISIBLE
                btnDoTask.text = getString(R.string.mycourse_tutor_wechat_add_btn_text)
                btnDoTask.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        // Passing taskId makes bindTutorWechat report the task and switch the card
                        // to waiting.
                        bindTutorWechat(taskView, addTutorWechatTask.tutorWechat, addTutorWechatTask.taskId)
                    }
                })
            }
            3 -> {
                showWechatWaiting(taskView, addTutorWechatTask.tutorWechat)
            }
            4 -> {
                val tvTaskState = taskView.findViewById<TextView>(R.id.tvTaskState)
                tvTaskState.visibility = View.VISIBLE
                tvTaskState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mycourse_task_finished_icon, 0, 0, 0)
                tvTaskState.text = getString(R.string.mycourse_tutor_wechat_added)
                taskView.findViewById<TextView>(R.id.btnDoTask).visibility = View.GONE
            }
        }
    }

    /**
     * The exam card has three states, checked in order: userExamStatus 3 or more means finished,
     * then examStatus 2 means in progress, and anything else means missed. Example: userExamStatus
     * 3 with examStatus 2 takes the finished branch, because it is checked first.
     */
    private fun addBaselineExamTask(task: StudyTask) {
        val baselineTask = task.baselineTask!!
        val taskView = addTaskView(
                task.taskName,
                taskDesc1 = baselineTask.examEndTime,
                taskDesc2 = baselineTask.taskIntro,
                icon = R.drawable.mycourse_baseline_exam_task_img
        )
        // Event properties; each branch below adds "status", and the same map is sent on click.
        val point = mutableMapOf<String, Any?>("banke_id" to bankeId, "position" to "ground_test",
                "exam_id" to baselineTask.examId)
        val taskBtn = taskView.findViewById<TextView>(R.id.btnDoTask)
        var isMiss = false
        var isWaitStart = false
        // Assigned in each of the three branches before it is used below.
        lateinit var openBuilder: g
        if (baselineTask.userExamStatus >= 3) {
            taskBtn.setText(R.string.mycourse_baseline_exam_finised)
            point["status"] = "finish"
            taskBtn.isSelected = true
            openBuilder = h.a(taskView.context, "//exam/baseline_report")
        } else if (baselineTask.examStatus == 2) { //进行中
            taskBtn.setText(R.string.mycourse_baseline_exam_unfinish)
            taskBtn.setBackgroundResource(R.drawable.mycourse_baseline_task_btn_bg)
            point["status"] = "test"
            isWaitStart = true
            openBuilder = h.a(taskView.context, "//exam/exam_notice")
                    .a("exam_status", baselineTask.examStatus)
                    .a("user_exam_status", baselineTask.userExamStatus)
                    .a("is_schedule",scheduleStatus)
        } else {
            taskBtn.setText(R.string.mycourse_baseline_exam_miss)
            taskBtn.isSelected = true;
            taskBtn.setBackgroundResource(R.drawable.mycourse_baseline_task_btn_bg)
            taskBtn.setTextColor(taskBtn.resources.getColor(R.color.font_color_ff4d4d));
            isMiss = true
            point["status"] = "expired"
            openBuilder = h.a(taskView.context, "//exam/baseline_report")
        }
        // Built once when the card is created; the click handler adds the exam id and bankeId to
        // the same builder each time.
        val routeBuilder = openBuilder.a(EXTRA_BANKE_ID, bankeId);
        taskBtn.visibility = View.VISIBLE
        taskBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!ClickIntervalChecker.isIntervalElapsed()) return
                // A missed exam not yet marked finished is reported with code 6. isFinished is set
                // only when that report succeeds, so later taps do not report again.
                if (isMiss && !baselineTask.isFinished) {
                    disposables.add(MyCourseRepository.taskClicked(bankeId, baselineTask.examId, 6)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                baselineTask.isFinished = true;
                                GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                            }, ErrorPrintConsumer));
                    needsReload = true
                }
                // An exam in progress also refetches on return, so the new status is shown.
                if (isWaitStart) {
                    needsReload = true
                }
                routeBuilder.a("examination_id", baselineTask.examId)
                    .a("banke_id",bankeId)
                    .a()
                TeaEventSender.sendEvent("enter_baseline_exam_click", point)
            }
        })
    }

    /**
     * Sets scheduleStatus to "yes" for FINISHED and "no" for any other status. onResume refetches
     * while it is "no", so the screen reloads on every resume until a plan is set.
     */
    private fun addSetStudyPlanTask(task: StudyTask) {
        val setStudyPlanTask = task.setStudyPlanTask

        val status = setStudyPlanTask.status
        scheduleStatus =  when (status) {
            StudyTask.Status.FINISHED -> "yes"
            else -> "no"
        }
        val taskView = addTaskView(
                setStudyPlanTask.title,
                taskDesc1 = "",
                taskDesc2 = setStudyPlanTask.bodyText,
                icon = R.drawable.mycourse_set_study_plan_img
        )
        when (setStudyPlanTask.status) {
            // UNFINISHED and FINISHED both open setPlanUrl; EXPIRED only restyles the button and
            // adds no listener.
            StudyTask.Status.UNFINISHED -> {
                val btnDoTask = taskView.findViewById<TextView>(R.id.btnDoTask)
                btnDoTask.visibility = View.VISIBLE
                btnDoTask.text = getString(R.string.mycourse_set_study_plan_will)
                btnDoTask.setBackgroundResource(R.drawable.mycourse_baseline_task_btn_bg)
                btnDoTask.setTextColor(btnDoTask.resources.getColor(R.color.font_color_f4));
                btnDoTask.setOnClickListener(object: OnClickListener{
                    override fun onClick(v: View?) {
                        UrlOpener.openUrl(setStudyPlanTask.setPlanUrl)
                    }
                })
            }
            // 已经设置上课计划
            StudyTask.Status.FINISHED -> {
                val btnDoTask = taskView.findViewById<TextView>(R.id.btnDoTask)
                btnDoTask.visibility = View.VISIBLE
                //改变按钮长度
                val layoutParams = btnDoTask.layoutParams
                // WRAP_CONTENT lets the button fit its text and the right arrow instead of keeping
                // the layout's width.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                btnDoTask.layoutParams = layoutParams
                btnDoTask.text = getString(R.string.mycourse_set_study_plan_done)
                btnDoTask.setBackgroundResource(R.color.white);
                btnDoTask.setTextColor(btnDoTask.resources.getColor(R.color.font_color_f1));
                btnDoTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_for_set_plan, 0)
                btnDoTask.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // 跳转到设置上课计划
                        UrlOpener.openUrl(setStudyPlanTask.setPlanUrl)
                    }
                })
            }
            StudyTask.Status.EXPIRED -> {
                val btnDoTask = taskView.findViewById<TextView>(R.id.btnDoTask)
                btnDoTask.visibility = View.VISIBLE
                btnDoTask.text = getString(R.string.mycourse_set_study_plan_overdue)
                btnDoTask.setTextColor(btnDoTask.resources.getColor(R.color.font_color_f2));
                btnDoTask.setBackgroundResource(R.drawable.mycourse_before_class_overdue_btn_bg)
            }
            else -> {
            }
        }
    }

    /**
     * Status 2 is reported as "finished" and any other value as "active".
     */
    private fun trackUnderstandClick(bankeId: String, status: Int) {
        TeaEventSender.sendEvent("preparation_understand_class_click", mutableMapOf<String, Any?>("banke_id" to bankeId,
                "entrance_status" to if (status == 2) "finished" else "active"))
    }

    /**
     * Stops with a notice when the session is not in progress. The reported status is 2 for a
     * first add (taskId given), 3 for add again (taskId null), and 5 whenever WeChat is missing.
     */
    private fun bindTutorWechat(taskView: View, wechatId: String, taskId: String? = null) {
        if (!bankeInProgress) {
            n.a(this, getString(R.string.mycourse_banke_finished))
            return
        }
        var status = if (taskId != null) 2 else 3
        a_2.a(this, "Label", wechatId)
        val delayTime: Long
        // When WeChat is installed, it opens after 2500 ms through the handler. When it is
        // missing, delayTime is 0 and nothing is launched.
        if (!WechatHelper.isWxInstalled()) {
            status = 5
            n.a(this, getString(R.string.mycourse_add_tutor_wechat_tip))
            delayTime = 0L
        } else {
            n.a(this, getString(R.string.mycourse_goto_wechat))
            delayTime = 2500L
            handler.postDelayed(OpenWechatRunnable, 2500L)
        }
        // Only the first add reports code 4 and switches to the waiting state. The report is
        // delayed by delayTime plus 1000 ms, for example 2500 + 1000 = 3500 ms, or 0 when WeChat
        // is missing.
        if (taskId != null) {
            val delayWhenChanged = if (delayTime > 0) delayTime + 1000 else delayTime
            disposables.add(MyCourseRepository.taskClicked(bankeId, taskId, 4)
                    .delay(delayWhenChanged, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showWechatWaiting(taskView, wechatId)
                        GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                    }, ErrorPrintConsumer))
        }
        TeaEventSender.sendEvent("add_teacher_vx_click", mapOf("banke_id" to bankeId, "add_status" to status.toString()))
    }

    /**
     * Replaces the action button with the waiting text and an add-again button; add again calls
     * bindTutorWechat without a taskId, so it is not reported again.
     */
    private fun showWechatWaiting(taskView: View, wechatId: String) {
        taskView.findViewById<TextView>(R.id.btnDoTask).visibility = View.GONE
        taskView.findViewById<TextView>(R.id.tvTaskState).apply {
            visibility = View.VISIBLE
            text = getString(R.string.mycourse_tutor_wechat_waiting)
        }
        taskView.findViewById<TextView>(R.id.btnAddAgain).apply {
            visibility = View.VISIBLE
            text = getString(R.string.mycourse_tutor_wechat_add_again)
            setOnClickListener { bindTutorWechat(taskView, wechatId) }
        }
    }

    /**
     * Inflates the shared card, adds it to taskLayout and returns it, so callers can set up
     * btnDoTask and tvTaskState. An empty taskDesc1 hides its view.
     */
    private fun addTaskView(taskName: String, taskDesc1: String, taskDesc2: String, icon: Int): View {
        val taskView = LayoutInflater.from(this).inflate(R.layout.mycourse_layout_before_class_task, taskLayout, false)
        taskView.findViewById<TextView>(R.id.tvTaskName).text = taskName
        if (taskDesc1.isEmpty()) {
            taskView.findViewById<TextView>(R.id.tvTaskDesc1).visibility = View.GONE
        } else {
            taskView.findViewById<TextView>(R.id.tvTaskDesc1).text = taskDesc1
        }
        val taskDesc2View = taskView.findViewById<TextView>(R.id.tvTaskDesc2)
        // The width of taskDesc2 is measured with the view's paint and compared with n.a(context)
        // minus 162 dp. When it is not narrower, a newline is put before the last four characters,
        // for example "abcdefgh" becomes "abcd\nefgh".
        val textWidth = taskDesc2View.paint.measureText(taskDesc2)
        val containerWidth = n.a(taskDesc2View.context) - taskDesc2View.dip(162)
        taskDesc2View.text = if (textWidth < containerWidth) taskDesc2 else {
            if (taskDesc1.isNotEmpty()) {
                // Inflating with taskLayout as root but not attached gives taskView layout params
                // from that parent, so the card height can be set to 164 dp when both descriptions
                // are shown.
                taskView.layoutParams.height = taskDesc2View.dip(164)
            }
            StringBuilder(taskDesc2).apply { insert(length - 4,'\n') }
        }
        taskView.findViewById<ImageView>(R.id.ivTaskImg).setImageResource(icon)
        taskLayout.addView(taskView)
        return taskView
    }

    /**
     * Clears needsReload before fetching, so one return causes one reload. A scheduleStatus of
     * "no" triggers a reload on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (needsReload || TextUtils.equals(scheduleStatus,"no")) {
            needsReload = false
            fetchDetail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending loads, click reports and link timers that were added to disposables.
        disposables.dispose()
    }

    /**
     * A single shared instance, posted with a delay by bindTutorWechat.
     */
    private object OpenWechatRunnable : Runnable {
        override fun run() {
            WechatHelper.openWxApp()
        }
    }
    /**
     * onStop passes this activity to BeforeClassDetailActivityHook and does not call super here;
     * callSuperOnStop is the public way to reach super.onStop().
     */
    override fun onStop() {
        BeforeClassDetailActivityHook.fixEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
    /**
     * Error handler that prints the stack trace, used for the delayed task reports.
     */
    private object ErrorPrintConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Swallows errors from the custom task click report.
     */
    private object SilentErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // 忽略错误
        }
    }

    /**
     * Swallows errors from the delayed link action.
     */
    private object SilentErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // 忽略错误
        }
    }
}
