/*
 * Declares the video homework network operations, which all return an RxJava Single except the
 * find methods. The find methods return their result directly and may return null. The combined
 * methods pair exam info or exam result with the homework collection, matching the fields that
 * VideoHwPageData carries.
 */
package com.edu.android.base.videohomwork.service

import com.edu.android.base.videohomwork.model.CancelLikeRequest
import com.edu.android.base.videohomwork.model.ExamV1GetHomeworkCollectionResponse
import com.edu.android.base.videohomwork.model.LikeRequest
import com.edu.android.base.videohomwork.model.MineV1DownloadVideoWorkResponse
import com.edu.android.exam.api.ClockInResult
import com.edu.android.exam.api.ClockInType
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.network.BaseResponse
import io.reactivex.Single

interface VideoHomeworkService {
    fun submitWork(
        videoHomeworkUrl: String,
        videoHomeworkScores: CancelLikeRequest
    ): Single<BaseResponse>

    fun reportComplaint(workId: String, objectName: String, md5: String): Single<BaseResponse>

    fun fetchRecord(examId: String, https: String): Single<MineV1DownloadVideoWorkResponse>

    fun fetchCollectionPage(
        examId: String,
        queryId: String,
        displayLimit: Int,
        displayNumber: Int
    ): Single<ExamV1GetHomeworkCollectionResponse>

    /**
     * Direct, non-Rx counterpart of the collection lookup; callers must handle a null result.
     */
    fun findCollection(examId: String, queryId: String): ExamV1GetHomeworkCollectionResponse?

    fun fetchWork(examId: String): Single<BaseResponse>

    /**
     * A Single emits one success or one error, so a subscriber gets exam info and collection
     * together or not at all.
     */
    fun fetchExamAndCollection(
        examScene: String,
        queryId: String
    ): Single<Pair<ExamInfoResponse, ExamV1GetHomeworkCollectionResponse>>

    /**
     * Nullable, direct form of the exam-and-collection lookup.
     */
    fun findExamAndCollection(
        examScene: String,
        queryId: String
    ): Pair<ExamInfoResponse, ExamV1GetHomeworkCollectionResponse>?

    fun fetchResultAndCollection(
        examScene: String,
        examId: String
    ): Single<Pair<ExamResultResponse, ExamV1GetHomeworkCollectionResponse>>

    fun findResultAndCollection(
        examScene: String,
        queryId: String
    ): Pair<ExamResultResponse, ExamV1GetHomeworkCollectionResponse>?

    fun deleteWork(vWorkId: String): Single<BaseResponse>

    fun clockIn(
        clockInName: String,
        @ClockInType
        clockInType: Int
    ): Single<ClockInResult>

    /**
     * Same URL-plus-body shape as submitWork, but takes a LikeRequest body.
     */
    fun submitAnswer(videoHomeworkUrl: String, videoHomeworkScores: LikeRequest): Single<BaseResponse>
}
