/*
 * Shows the preview screen for one preview: it reads route extras, builds a PreviewInfoViewModel
 * in shouldLoadData and reacts to its LiveData streams. Each previewInfo emission rebuilds the
 * task list, with a video item plus a quiz item when there are questions. It also wires the start
 * button, which logs a click event, routes to the preview video screen with the cached exam, and
 * closes this screen. Loading and error streams toggle the loading and error views, and
 * paper-parse outcomes are reported through ExamEventLogger. The record id arrives on its own
 * stream and is kept in a field until the start button is pressed.
 */
package com.edu.android.daliketang.mycourse

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.router.h
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.depends.ViewModelFactory
import com.edu.classroom.base.ntp.NtpClock
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.daliketang.mycourse.repository.model.PreviewInfo
import com.edu.android.daliketang.mycourse.viewmodel.PreviewInfoViewModel
import com.edu.android.daliketang.mycourse.widget.PreviewItemView
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.utils.requireAllNonNull
import kotlinx.android.synthetic.main.activity_preview_info.*
import org.json.JSONObject
import javax.inject.Inject

@RouteUri("//mycourse/keci/previewinfo")
class KeciPreviewInfoActivity : DiActivity() {

    /**
     * Must be injected before shouldLoadData runs, since the view model is built from this factory
     * there.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PreviewInfoViewModel>

    private lateinit var viewModel: PreviewInfoViewModel
    /**
     * Set only when an emission has questions and never cleared, so it keeps the last exam across
     * later emissions.
     */
    private var exam: UserExamination? = null
    /**
     * Stays empty until viewModel.previewRecordId emits; the start button forwards whatever value
     * it holds at click time.
     */
    private var previewRecordId: String = ""

    // Required extras: a missing or non-String value fails with "<key> is null"
    private val previewIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("preview_id") as? String) ?: throw IllegalArgumentException("preview_id is null")
    }
    private val previewTemplateIdLazy: Lazy<String> = lazy {
        (intent?.extras?.get("preview_template_id") as? String)
            ?: throw IllegalArgumentException("preview_template_id is null")
    }
    /**
     * An absent or non-Boolean extra falls back to false, and the String extras below fall back to
     * an empty string, so none of these throw.
     */
    private val needRefreshLazy by lazy { (intent?.extras?.get("need_refresh") as? Boolean) ?: false }
    private val keciIdLazy by lazy { (intent?.extras?.get("keci_id") as? String) ?: "" }
    private val enterFromLazy by lazy { (intent?.extras?.get("enter_from") as? String) ?: "" }
    private val bankeIdLazy by lazy { (intent?.extras?.get("banke_id") as? String) ?: "" }

    override fun onPrepare() {
        setContentView(R.layout.activity_preview_info)
    }

    override fun initViews() {
        titleBar.setTitle(resources.getString(R.string.keci_preview_title))
        previewThirdTxt.visibility = View.GONE

        // Relies on viewModel having been assigned in shouldLoadData before the button can be
        // tapped.
        errorBtn.setOnClickListener {
            viewModel.load()
        }
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // Called with both required-id delegates before the view model is created;
        // buildPreviewParams later reads preview_id through .value, which throws if the extra is
        // missing.
        requireAllNonNull(previewIdLazy, previewTemplateIdLazy)

        viewModel = ViewModelProviders.of(this, viewModelFactory)[PreviewInfoViewModel::class.java]

        viewModel.previewRecordId.observe(this, Observer { previewRecordId = it })

        viewModel.previewInfo.observe(this, Observer { previewInfo ->
            previewInfoArea.visibility = View.VISIBLE
            previewStartBtn.visibility = View.VISIBLE
            // Clearing first keeps repeated emissions, such as a reload after errorBtn, from
            // stacking duplicate task items.
            previewContentLayout.removeAllViews()
            previewContentLayout.visibility = View.VISIBLE

            addVideoTaskView(previewInfo)
            if (previewInfo.questionCount > 0) {
                exam = previewInfo.userExam
                addQuizTaskView(previewInfo)
            }


            previewStartBtn.setOnClickListener {
                // Counts as the first time when the per-preview flag "preview_<previewId>_video"
                // is absent or false; this screen only reads the flag.
                val isFirstTime = !PreferenceStore.getCurrentUserPrefs(this)
                    .getBoolean("preview_${previewInfo.previewId}_video", false)
                // Converts the clock from milliseconds to seconds before subtracting, then divides
                // by 3600 to get hours: an endTime 10800 seconds after now yields 3.
                val interval = (previewInfo.endTime - NtpClock.currentTimeMillis() / 1000)/3600
                TeaEventSender.sendEvent("start_preview_click", mapOf(
                    "is_excercise" to if (previewInfo.questionCount>0) "yes" else "no",
                    "interval_time" to interval,
                    "is_first_time" to if (isFirstTime) "yes" else "no",
                    "keci_id" to keciIdLazy,
                    "enter_from" to enterFromLazy,
                    "banke_id" to bankeIdLazy,
                    "preview_id" to previewInfo.previewId
                ))

                // Both a positive question count and a non-null exam are needed to store the exam
                // in ExamDataCache and pass its id; otherwise exam_data_id is empty.
                h.a(this, "//mycourse/keci/previewvideo")
                    .a("vid", previewInfo.previewVid)
                    .a("preview_id", previewInfo.previewId)
                    .a("preview_record_id", previewRecordId)
                    .a("preview_status", previewInfo.previewStatus)
                    .a("user_preview_status", 1)
                    .a("keci_id", keciIdLazy)
                    .a("title", "")
                    .a("exam_data_id",
                        if (previewInfo.questionCount > 0 && exam != null) ExamDataCache.saveExamination(exam!!) else "")
                    .a()

                // Closing here means onDestroy follows, which triggers the course refresh when
                // need_refresh was set.
                finish()
            }
            // Fires on every emission once exam is set, reporting status 0 with the exam's parse
            // duration.
            if (exam != null) {
                ExamEventLogger.sendPaperParse(0, exam!!.parseDuration, buildPreviewParams())
            }
        })

        viewModel.isLoading.observe(this, Observer {
            loadingView.isVisible = it
            // Only hides the error view when loading starts; the error observer is what shows it
            // again.
            if (it) {
                errorLayout.visibility = View.GONE
            }
        })

        viewModel.error_.observe(this, Observer {
            // Guards against the synthetic view lookup returning null, so the views are touched
            // only when the area exists.
            if (previewInfoArea != null) {
                previewInfoArea.visibility = View.GONE
                previewStartBtn.visibility = View.GONE
                previewContentLayout.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
            }
            // A PaperParseException is reported with status 1 and a zero duration, alongside the
            // status 0 report made from the previewInfo observer.
            if (it is PaperParseException){
                ExamEventLogger.run {
                    sendPaperParse(1, 0, buildPreviewParams())
                }
            }
        })
        return true
    }

    /**
     * The video item is always added first; whether a quiz item follows (questionCount > 0) is
     * passed into setItemStyle.
     */
    private fun addVideoTaskView(previewInfo: PreviewInfo) {
        val taskView = PreviewItemView(previewContentLayout.context)
        taskView.setItemStyle(
            R.drawable.preview_task_todo, false, resources.getColor(R.color.line_color_ee),
            previewInfo.questionCount > 0, resources.getColor(R.color.line_color_ee),
            R.drawable.preview_item_bg_video
        )
        taskView.setTaskInfo(
            R.drawable.icon_preview_video_task,
            resources.getString(R.string.keci_preview_task_video),
            previewInfo.videoDurationTxt,
            false
        )
        previewContentLayout.addView(taskView)
    }

    /**
     * Added only after the video item and only when questionCount > 0; its count label reads, for
     * example, "共5道" for five questions.
     */
    private fun addQuizTaskView(previewInfo: PreviewInfo) {
        val taskView = PreviewItemView(previewContentLayout.context)
        taskView.setItemStyle(
            R.drawable.preview_task_unavailable, true, resources.getColor(R.color.line_color_ee), false,
            resources.getColor(R.color.line_color_ee), R.drawable.preview_item_bg_quiz
        )
        taskView.setTaskInfo(
            R.drawable.icon_preview_quiz_task,
            resources.getString(R.string.keci_preview_task_quiz),
            "共${previewInfo.questionCount}道",
            false
        )
        previewContentLayout.addView(taskView)
    }

    override fun onDestroy() {
        // Refreshes the course list through CourseProvider2's host before the base teardown, and
        // only when the need_refresh extra was true.
        if (needRefreshLazy) {
            GraphHolder.getGraph<CourseProvider2>().run {
                getCourseHost().refreshCourses()
            }
        }
        super.onDestroy()
    }

    /**
     * Shared by both paper-parse reports; reading previewIdLazy.value here throws
     * IllegalArgumentException if preview_id was missing.
     */
    private fun buildPreviewParams(): JSONObject {
        return JSONObject().apply {
            put("keci_id", keciIdLazy)
            put("preview_id", previewIdLazy.value)
            put("position", "preview")
        }
    }

    /**
     * Always returns true.
     */
    fun enableInjection(): Boolean = true

    /**
     * Does not call super.onStop itself; it hands the activity to
     * KeciPreviewInfoActivityHook.fixEnterTransition, and superOnStop below exposes the base
     * implementation to be called from outside.
     */
    override fun onStop() {
        KeciPreviewInfoActivityHook.fixEnterTransition(this)
    }

    fun superOnStop() {
        super.onStop()
    }

}
