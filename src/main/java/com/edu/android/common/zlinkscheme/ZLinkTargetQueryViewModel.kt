/*
 * Resolves a link target by fetching course-unit detail, course-session study tasks, lesson task
 * state, baseline exam status and period report status from ZLinkSceneService, then publishes each
 * result into its own LiveData for an observer to act on. Lesson task loads all go through
 * dispatchLessonTask, which picks the LiveData from the task type carried in the response. Every
 * failure path sets error to true instead of touching the result LiveData. Calls are independent,
 * with no required order.
 */
package com.edu.android.common.zlinkscheme

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.rxjava.ioToMainSingle
import com.edu.android.mycourse.api.model.ExamTask
import com.edu.android.mycourse.api.model.HomeworkTask
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.mycourse.api.model.StudyTaskType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class ZLinkTargetQueryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Looked up from ApiServiceHolder on the first load call and reused for every later request.
     */
    private val service by lazy {
        ApiServiceHolder.getInstance().getService(ZLinkSceneService::class.java)
    }

    /**
     * Wraps the unwrapping of the response's keshi field as an RxJava Function so it can be passed
     * straight to map.
     */
    object KeshiResponseToKeshi : Function<KeshiResponse, Keshi> {
        fun toKeshi(response: KeshiResponse): Keshi {
            return response.keshi
        }

        override fun apply(o: KeshiResponse): Keshi {
            return toKeshi(o)
        }
    }


    /**
     * Same pattern for course-session detail: reduces the response to the study task list inside
     * keciDetail.
     */
    object KeciLessonToStudyTasks : Function<KeciLesson, List<StudyTask>> {
        fun toStudyTasks(lesson: KeciLesson): List<StudyTask> {
            return lesson.keciDetail.studyTasks
        }

        override fun apply(o: KeciLesson): List<StudyTask> {
            return toStudyTasks(o)
        }
    }


    /**
     * Each LiveData is created lazily on first access, so observers and the load callbacks always
     * share one instance.
     */
    val keshi: MutableLiveData<Keshi> by lazy {
        MutableLiveData<Keshi>()
    }

    /**
     * Set to true when dispatchLessonTask gets a task type it has no LiveData for.
     */
    val shouldGoKeciDetail: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val lessonTask: MutableLiveData<List<StudyTask>> by lazy {
        MutableLiveData<List<StudyTask>>()
    }

    val previewTask: MutableLiveData<ZlinkPreviewTask> by lazy {
        MutableLiveData<ZlinkPreviewTask>()
    }

    val homeworkTask: MutableLiveData<HomeworkTask> by lazy {
        MutableLiveData<HomeworkTask>()
    }

    val interactiveTask: MutableLiveData<HomeworkTask> by lazy {
        MutableLiveData<HomeworkTask>()
    }

    val examTask: MutableLiveData<ExamTask> by lazy {
        MutableLiveData<ExamTask>()
    }

    val baselineStatus: MutableLiveData<BaselineExamStatus> by lazy {
        MutableLiveData<BaselineExamStatus>()
    }

    val periodReportStatus: MutableLiveData<PeriodReportResponse> by lazy {
        MutableLiveData<PeriodReportResponse>()
    }

    val subjectiveTask: MutableLiveData<HomeworkTask> by lazy {
        MutableLiveData<HomeworkTask>()
    }

    val speechTask: MutableLiveData<HomeworkTask> by lazy {
        MutableLiveData<HomeworkTask>()
    }

    val videoHomeworkTask: MutableLiveData<HomeworkTask> by lazy {
        MutableLiveData<HomeworkTask>()
    }


    /**
     * Shared by every load method; only ever set to true here, so an observer cannot tell which
     * request failed.
     */
    val error: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * The map runs before observeOn, so unwrapping happens on the IO thread and only the final
     * Keshi is set on the main thread.
     */
    fun loadKeshiDetail(keshiId: String, bankeId: String, keciId: String, lessonId: String) {
        service.getKeshiDetail(keshiId, bankeId, keciId, lessonId)
            .subscribeOn(Schedulers.io())
            .map(KeshiResponseToKeshi)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                keshi.value = it
            }, Consumer {
                error.value = true
            })
    }

    fun loadStudyTasks(bankeId: String, keciId: String) {
        service.getKeciDetail(bankeId, keciId)
            .subscribeOn(
                Schedulers.io()
            )
            .map(KeciLessonToStudyTasks)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                lessonTask.value = it
            }, Consumer {
                error.value = true
            })
    }

    /**
     * Each task loader passes a fixed type code that dispatchLessonTask knows, e.g. 2 arrives back
     * as examTask.
     */
    fun loadExamTask(lessonId: String) {
        dispatchLessonTask(lessonId, 2)
    }

    fun loadPreviewTask(lessonId: String) {
        dispatchLessonTask(lessonId, 4)
    }

    fun loadHomeworkTask(lessonId: String) {
        dispatchLessonTask(lessonId, 3)
    }

    fun loadVideoTask(lessonId: String) {
        dispatchLessonTask(lessonId, 12)
    }

    fun loadSpeechTask(lessonId: String) {
        dispatchLessonTask(lessonId, 10)
    }

    /**
     * Routing reads studyTaskType from the response, not the requested taskType. If a request for
     * 3 comes back reporting 14, interactiveTask fires instead of homeworkTask.
     */
    private fun dispatchLessonTask(lessonId: String, @StudyTaskType taskType: Int) {
        service.getLessonState(lessonId, taskType).ioToMainSingle()
            .subscribe(Consumer {
                when (it.studyTaskType) {
                    2 -> {
                        examTask.value = it.examTask
                    }
                    4 -> {
                        previewTask.value = it.previewTask
                    }
                    3 -> {
                        homeworkTask.value = it.homeworkTask
                    }
                    14 -> {
                        interactiveTask.value = it.interactiveTask
                    }
                    11 -> {
                        subjectiveTask.value = it.subjectiveTask
                    }
                    10 -> {
                        speechTask.value = it.speechTask
                    }
                    12 -> {
                        videoHomeworkTask.value = it.videoTask
                    }
                    else -> {
                        // Any other type, such as 0, sends the caller to the course-session detail
                        // instead of a task screen.
                        shouldGoKeciDetail.value = true
                    }
                }

            }, Consumer {
                error.value = true
            })
    }

    /**
     * Publishes the whole status response; interpreting it is left to the observer.
     */
    fun loadBaselineStatus(bankeId: String, examinationId: String, periodId: String) {
        service.getBaselineStatus(bankeId, examinationId, periodId).ioToMainSingle()
            .subscribe(Consumer<BaselineExamStatus> {
                baselineStatus.value = it
            }, Consumer {
                error.value = true
            })
    }

    /**
     * The type argument is sent to the service as is and not checked here.
     */
    fun loadPeriodReportStatus(bankeId: String, type: Int) {
        service.getPeriodReportStatus(bankeId, type).ioToMainSingle()
            .subscribe(Consumer<PeriodReportResponse> {
                periodReportStatus.value = it
            }, Consumer {
                error.value = true
            })
    }

    /**
     * Subjective and interactive tasks use codes 11 and 14, which dispatchLessonTask routes to
     * subjectiveTask and interactiveTask.
     */
    fun loadSubjectiveTask(lessonId: String) {
        dispatchLessonTask(lessonId, 11)
    }

    fun loadInteractiveTask(lessonId: String) {
        dispatchLessonTask(lessonId, 14)
    }
}
