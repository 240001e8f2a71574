/*
 * Declares the GET endpoints used for these scenes; each returns an RxJava Single of the declared
 * reply type and carries Retry(2). Query arguments go out under the names in their Query
 * annotations, not the Kotlin parameter names.
 */
package com.edu.android.common.zlinkscheme

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.mycourse.api.model.StudyTaskType
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface ZLinkSceneService {

    @Retry(2)
    @GET("/ev/exam/v1/get_baseline_exam_status/")
    fun getBaselineStatus(
        @Query("banke_id") bankeId: String,
        @Query("examination_id") examinationId: String,
        @Query("period_id") periodId: String
    ): Single<BaselineExamStatus>

    @Retry(2)
    @GET("/ev/mine/v1/keci_detail/")
    fun getKeciDetail(
        @Query("banke_id") bankeId: String,
        @Query("keci_id") keciId: String,
        @Query("period_exam_id") periodExamId: String = "",
    ): Single<KeciLesson>

    @Retry(2)
    @GET("/ev/mine/v1/keshi_detail/")
    fun getKeshiDetail(
        @Query("keshi_id") keshiId: String,
        @Query("banke_id") bankeId: String,
        @Query("keci_id") keciId: String,
        @Query("lesson_id") lessonId: String
    ): Single<KeshiResponse>

    @Retry(2)
    @GET("/ev/mine/v1/get_period_report_id/")
    fun getPeriodReportStatus(
        @Query("banke_id") bankeId: String,
        @Query("sequence_no") sequenceNo: Int
    ): Single<PeriodReportResponse>

    @Retry(2)
    @GET("/ev/mine/v1/get_lesson_resource/")
    fun getLessonState(
        @Query("lesson_id") lessonid: String,
        @Query("study_task_type") @StudyTaskType taskType: Int
    ): Single<LearnTask>
}
