/*
 * Turns an incoming link into a navigation target and then closes itself. initData reads host and
 * uri from the fragment arguments and checks login. The host selects one request method, which
 * validates the ids taken from the uri, attaches a one-shot observer to a LiveData on
 * ZLinkTargetQueryViewModel and then starts the matching load. When that LiveData emits, the
 * observer hands the result to SchemeRouter and finishes the activity. Missing ids, view-model
 * errors and unknown hosts fall back to goBankeWhenfailedGotoHome or goLaunchAndFinish.
 */
package com.edu.android.common.zlinkscheme

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.router.h
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.EventLogger
import com.edu.android.utils.ActivityUtils

/**
 * There is no UI of its own: initView is empty, and initData does all the work. The routing paths
 * end by finishing the host activity.
 */
class ZLinkUnKnowPathFragment : BaseFragment() {

    /**
     * HOST, PATH and URI are the argument keys and are public so that callers can build the
     * bundle. The private values are the host strings matched in initData.
     */
    companion object {
        const val PATH = "path"
        const val HOST = "host"
        private const val CLASS = "class"
        private const val EXAM = "exam"
        private const val BASELINE_EXAM = "baseline_exam"
        const val URI = "uri"
        private const val INTERACTIVE = "interactive"
        private const val PREVIEW = "preview"
        private const val HOMEWORK = "homework"
        private const val SUBJECTIVE = "subjective"
        private const val VIDEOHOMEWORK = "video"
        private const val QACLASS = "qaclass"
        private const val SPEECH = "speech"
        private const val PERIOD_REPORT = "period_report"
        private const val PHASED_TEST = "phased_test"
    }

    /**
     * Creation is lazy, so a user who is not logged in returns from initData before the view model
     * is ever created.
     */
    private val viewModelDelegate = lazy {
        ViewModelProviders.of(this)[ZLinkTargetQueryViewModel::class.java]
    }
    private val viewModel: ZLinkTargetQueryViewModel
        get() = viewModelDelegate.value

    private var host: String = ""
    private var path: String = ""


    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This is stamped before the login check, so the time is recorded even when the fragment
        // bails out at once.
        EventLogger.reportDuration = SystemClock.uptimeMillis()

        val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
        if (!accountDepend.isLogin()) {
            goLaunchAndFinish()
            return
        }
        // Missing arguments become "" and Uri.EMPTY. Every query id then comes out null, and each
        // request method takes its fallback.
        host = arguments?.getString(HOST) ?: ""
        path = arguments?.getString(PATH) ?: ""
        val uri = arguments?.getString(URI)?.let { Uri.parse(it) } ?: Uri.EMPTY
        val keshiId = uri.getQueryParameter("keshiid")
        val bankeId = uri.getQueryParameter("bankeid")
        val keciId = uri.getQueryParameter("keciid")
        val lessonId = uri.getQueryParameter("lessonid")
        // Observers are removed before new ones are added, so a repeated initData cannot stack
        // observers that would each route and finish.
        viewModel.error.removeObservers(this)
        // Any error emission is treated the same way whatever request is running: go to the banke
        // page when a bankeId exists, otherwise go to the main tab.
        viewModel.error.observe(this, Observer {
            goBankeWhenfailedGotoHome(bankeId)
        })
        viewModel.shouldGoKeciDetail.removeObservers(this)
        // Only an explicit false stops here, and it does so without finishing; true or null
        // continue to the id checks.
        viewModel.shouldGoKeciDetail.observe(this, Observer { shouldGoKeciDetail ->
            if (shouldGoKeciDetail == false) {
                return@Observer
            }
            // Both ids are needed to open the keci detail, so missing ones get the same fallback
            // as an error.
            if (bankeId.isNullOrEmpty() || keciId.isNullOrEmpty()) {
                goBankeWhenfailedGotoHome(bankeId)
                return@Observer
            }
            SchemeRouter.openKeciDetail(bankeId, keciId)
            finishActivity()
        })
        // For example, host "exam" with bankeid=1, keciid=2 and lessonid=3 calls
        // requestExamState("1", "3", "2"), which loads the exam task for lesson "3".
        when (host) {
            VIDEOHOMEWORK -> {
                requestVideoHomeworkState(bankeId, lessonId, keciId)
            }
            CLASS -> {
                requestClassState(bankeId, keciId)
            }
            EXAM -> {
                requestExamState(bankeId, lessonId, keciId)
            }
            BASELINE_EXAM -> {
                // BASELINE_EXAM and PHASED_TEST share requestBaselineStatus. They differ only in
                // reportType, 7 here and 14 below, and in enterFrom, which is always "" here.
                val examinationId = uri.getQueryParameter("examinationid") ?: ""
                val periodId = uri.getQueryParameter("periodid") ?: ""
                requestBaselineStatus(bankeId, examinationId, 7, periodId, "")
            }
            INTERACTIVE -> {
                requestInteractiveState(bankeId, lessonId, keciId)
            }
            PREVIEW -> {
                val enterFrom = uri.getQueryParameter("enter_from")
                // When enter_from is absent, "scheme" is passed instead.
                requestPreviewState(bankeId, lessonId, keciId, enterFrom ?: "scheme")
            }
            HOMEWORK -> {
                requestHomeworkState(bankeId, lessonId, keciId)
            }
            SUBJECTIVE -> {
                requestSubjectiveState(bankeId, keciId, lessonId)
            }
            QACLASS -> {
                requestQAClassState(keshiId, bankeId, keciId, lessonId)
            }
            SPEECH -> {
                requestSpeechState(bankeId, lessonId, keciId)
            }
            PERIOD_REPORT -> {
                // A non-numeric or absent sequence_no becomes null, and requestPeriodReportStatus
                // rejects it.
                val sequenceNo = uri.getQueryParameter("sequence_no")?.toIntOrNull()
                val enterFrom = uri.getQueryParameter("enter_from") ?: ""
                requestPeriodReportStatus(bankeId, sequenceNo, enterFrom)
            }
            PHASED_TEST -> {
                val examinationId = uri.getQueryParameter("examinationid") ?: ""
                val periodId = uri.getQueryParameter("periodid") ?: ""
                val enterFrom = uri.getQueryParameter("enter_from") ?: ""
                requestBaselineStatus(bankeId, examinationId, 14, periodId, enterFrom)
            }
            else ->
                goLaunchAndFinish()
        }
    }

    /**
     * All four ids are required; keshiId is read only by this host.
     */
    private fun requestQAClassState(keshiId: String?, bankeId: String?, keciId: String?, lessonId: String?) {
        if (keciId.isNullOrEmpty() || keshiId.isNullOrEmpty() || bankeId.isNullOrEmpty() || lessonId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.keshi.removeObservers(this)
        viewModel.keshi.observe(this, Observer {keshi ->
            SchemeRouter.routeKeshi(keshi, bankeId, lessonId)
            finishActivity()
        })
        // The load starts only after the observer is attached, so the emitted keshi reaches the
        // routing code.
        viewModel.loadKeshiDetail(keshiId, bankeId, keciId, lessonId)
    }

    private fun requestClassState(bankeId: String?, keciId: String?) {
        if (keciId.isNullOrEmpty() || bankeId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.lessonTask.removeObservers(this)
        viewModel.lessonTask.observe(this, Observer { lessonTasks ->
            SchemeRouter.routeStudyTasks(lessonTasks, bankeId, keciId)
            finishActivity()
        })
        viewModel.loadStudyTasks(bankeId, keciId)
    }

    private fun requestExamState(bankeId: String?, lessonId: String?, keciId: String?) {
        if (lessonId.isNullOrEmpty() || bankeId.isNullOrEmpty() || keciId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.examTask.removeObservers(this)
        viewModel.examTask.observe(this, Observer { examTask ->
            SchemeRouter.routeExam(examTask, bankeId, keciId)
            finishActivity()
        })
        // Only lessonId drives the query; bankeId and keciId are used just for routing the result.
        viewModel.loadExamTask(lessonId)
    }

    private fun requestPreviewState(bankeId: String?, lessonId: String?, keciId: String?, enterFrom: String?) {
        if (lessonId.isNullOrEmpty() || bankeId.isNullOrEmpty() || keciId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.previewTask.removeObservers(this)
        viewModel.previewTask.observe(this, Observer {
            SchemeRouter.routePreview(it, keciId, bankeId, enterFrom.orEmpty())
            finishActivity()
        })
        viewModel.loadPreviewTask(lessonId)
    }


    private fun requestHomeworkState(bankeId: String?, lessonId: String?, keciId: String?) {
        if (lessonId.isNullOrEmpty() || bankeId.isNullOrEmpty() || keciId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.homeworkTask.removeObservers(this)
        viewModel.homeworkTask.observe(this, Observer { homeworkTask ->
            SchemeRouter.routeHomework(homeworkTask, bankeId, keciId)
            finishActivity()
        })
        viewModel.loadHomeworkTask(lessonId)
    }

    private fun requestVideoHomeworkState(bankeId: String?, lessonId: String?, keciId: String?) {
        if (lessonId.isNullOrEmpty() || bankeId.isNullOrEmpty() || keciId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.videoHomeworkTask.removeObservers(this)
        viewModel.videoHomeworkTask.observe(this, Observer { videoHomeworkTask ->
            SchemeRouter.routeVideoHomework(videoHomeworkTask, keciId, bankeId)
            finishActivity()
        })
        viewModel.loadVideoTask(lessonId)
    }

    private fun requestSpeechState(bankeId: String?, lessonId: String?, keciId: String?) {
        if (lessonId.isNullOrEmpty() || bankeId.isNullOrEmpty() || keciId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.speechTask.removeObservers(this)
        viewModel.speechTask.observe(this, Observer {
            SchemeRouter.routeSpeechHomework(requireContext(), it, bankeId, keciId)
            finishActivity()
        })
        viewModel.loadSpeechTask(lessonId)
    }


    /**
     * Only bankeId is required. examId and periodId are coerced to "", so a link without
     * examinationid still loads.
     */
    private fun requestBaselineStatus(bankeId: String?, examId: String?, reportType: Int, periodId: String?, enterFrom: String?) {
        if (bankeId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.baselineStatus.removeObservers(this)
        viewModel.baselineStatus.observe(this, Observer { examStatus ->
            SchemeRouter.routeBaselineReport(bankeId, examStatus, reportType, enterFrom.orEmpty())
            finishActivity()

        })
        viewModel.loadBaselineStatus(bankeId, examId.orEmpty(), periodId.orEmpty())
    }

    private fun requestSubjectiveState(bankeId: String?, keciId: String?, lessonId: String?) {
        if (lessonId.isNullOrEmpty() || bankeId.isNullOrEmpty() || keciId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.subjectiveTask.removeObservers(this)
        viewModel.subjectiveTask.observe(this, Observer { task ->

            SchemeRouter.routeSubjectiveHomework(requireContext(), bankeId, keciId, task)
            finishActivity()
        })
        viewModel.loadSubjectiveTask(lessonId)
    }

    private fun requestInteractiveState(bankeId: String?, lessonId: String?, keciId: String?) {
        if (lessonId.isNullOrEmpty() || bankeId.isNullOrEmpty() || keciId.isNullOrEmpty()) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.interactiveTask.removeObservers(this)
        viewModel.interactiveTask.observe(this, Observer { homeworkTask ->
            SchemeRouter.routeInteractiveHomework(requireContext(), homeworkTask, bankeId, keciId)
            finishActivity()
        })
        viewModel.loadInteractiveTask(lessonId)
    }

    private fun requestPeriodReportStatus(bankeId: String?, sequenceNo: Int?, enterFrom: String?) {

        if (bankeId.isNullOrEmpty() || sequenceNo == null) {
            goBankeWhenfailedGotoHome(bankeId)
            return
        }
        viewModel.periodReportStatus.removeObservers(this)
        viewModel.periodReportStatus.observe(this, Observer {
            // Status 5 only logs the report, 1 or 3 fall back to the banke page, and any other
            // value goes to the main tab. For example, with status 3, goBankeWhenfailedGotoHome
            // already finishes the activity, and the call below then sees isFinishing and does
            // nothing.
            when (it.reportInfo.status) {
                5 -> {
                    SchemeRouter.reportLog(it.reportInfo)
                }
                1, 3 -> {
                    goBankeWhenfailedGotoHome(bankeId)
                }
                else -> {
                    goLaunchAndFinish()
                }
            }
            finishActivity()
        })
        viewModel.loadPeriodReportStatus(bankeId, sequenceNo)
    }

    /**
     * This is the fallback for a missing login, an unknown host or an empty bankeId: it opens main
     * tab index 1 and closes this page.
     */
    private fun goLaunchAndFinish() {
        ActivityUtils.startMainTab(mActivity, 1)
        finishActivity()
    }

    /**
     * An empty or null bankeId goes to the main tab. Otherwise the path "//mine/course/detail" is
     * passed to h with banke_id and enter_from set to "scheme", and the page then closes.
     */
    private fun goBankeWhenfailedGotoHome(bankeId: String?) {
        if (bankeId.isNullOrEmpty()) {
            goLaunchAndFinish()
        } else {
            h.a(mActivity, "//mine/course/detail")
                .a("banke_id", bankeId)
                .a("enter_from", "scheme")
                .a()
            finishActivity()
        }
    }

    /**
     * 关闭当前的页面
     */
    private fun finishActivity() {
        // With no attached activity, nothing is finished.
        val activity = mActivity ?: return
        // Several paths call this in sequence, and this check makes the later calls no-ops.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
