/*
 * Wraps VideoHomeworkFetcher with one method per endpoint, most of which forward their arguments
 * and return the fetcher's Single unchanged. Every method, and the private fetcher getter, first
 * hands its arguments to Robust's PatchProxy along with the class-wide changeQuickRedirect. When
 * that result reports isSupported, it is cast and returned in place of the normal body. Only
 * fetchHomeworkCollection adds behaviour, reporting timing and outcome through VhResultReporter.
 * The class extends ExamProvider and is injectable through its no-argument constructor.
 */
package com.edu.android.base.videohomwork.datasource

import com.edu.android.base.videohomwork.VhResultReporter
import com.edu.android.base.videohomwork.model.CancelLikeRequest
import com.edu.android.base.videohomwork.model.ExamV1GetHomeworkCollectionRequest
import com.edu.android.base.videohomwork.model.ExamV1GetHomeworkCollectionResponse
import com.edu.android.base.videohomwork.model.LikeRequest
import com.edu.android.base.videohomwork.model.MineV1DownloadVideoWorkResponse
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.exam.provider.ExamProvider
import com.edu.android.network.BaseResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import javax.inject.Inject

class VideoHomeworkRepository @Inject constructor() : ExamProvider() {
    /**
     * Evaluated on the first read of fetcher, so each repository looks the service up from
     * ApiServiceHolder once and reuses it afterwards.
     */
    private val fetcherLazy = lazy {
        ApiServiceHolder.getInstance().getService(VideoHomeworkFetcher::class.java)
    }

    /**
     * Read by every PatchProxy call in this class. It is JvmField, so it is exposed as a plain
     * static field.
     */
    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect?=null
    }

    fun fetchHomeworkCollection(bankeId: String, examId: String, offset: Int, limit: Int):
            Single<ExamV1GetHomeworkCollectionResponse> {
        // When the patch path is taken, its result is cast to the Single type without checking the
        // generic argument.
        val result = PatchProxy.proxy(arrayOf(bankeId, examId, offset, limit), this, changeQuickRedirect, false, 303)
        if (result.isSupported) {
            return result.result as Single<ExamV1GetHomeworkCollectionResponse>
        }
        // Taken when this method runs, not when the Single is subscribed, so the reported time
        // spans from this call to the outcome. For example, a call at 1000 ms that succeeds at
        // 1250 ms reports 250.
        val startTime = System.currentTimeMillis()
        // doOnSuccess and doOnError only observe. The response or error still reaches the
        // subscriber unchanged, and each subscription reports once against the same startTime.
        return fetcher.getHomeworkCollection(ExamV1GetHomeworkCollectionRequest(bankeId, examId, offset, limit))
                .doOnSuccess {
                    // 0 is passed on success and 1 on error, and the error path also passes the
                    // throwable.
                    VhResultReporter.reportHomeworkCollection(
                            0,
                            System.currentTimeMillis() - startTime
                    )
                }
                .doOnError {
                    VhResultReporter.reportHomeworkCollection(
                            1,
                            System.currentTimeMillis() - startTime,
                            it
                    )
                }
    }

//提交like
    fun uploadAnswerImage(request:LikeRequest): Single<BaseResponse>{
        // After the patch check, the request goes straight to submitLike with no reporting
        // attached.
        val result = PatchProxy.proxy(arrayOf(request), this, changeQuickRedirect, false, 305)
        if (result.isSupported) {
            return result.result as Single<BaseResponse>
        }
           return fetcher.submitLike(request)
    }
//取消like
    fun cancelLike2(request:CancelLikeRequest): Single<BaseResponse>{
        val result = PatchProxy.proxy(arrayOf(request), this, changeQuickRedirect, false, 306)
        if (result.isSupported) {
            return result.result as Single<BaseResponse>
        }
        return fetcher.cancelLike(request)
    }

    fun playVideoWork2(v_work_id: String): Single<BaseResponse>{
        val result = PatchProxy.proxy(arrayOf(v_work_id), this, changeQuickRedirect, false, 307)
        if (result.isSupported) {
            return result.result as Single<BaseResponse>
        }
        return fetcher.playVideoWork(v_work_id)
    }

    /**
     * Both ids travel as form fields. As with the other forwarding methods, no timing or result is
     * reported.
     */
    fun downloadVideoWork2(exam_id: String, vwork_id: String): Single<MineV1DownloadVideoWorkResponse> {
        val result = PatchProxy.proxy(arrayOf(exam_id, vwork_id), this, changeQuickRedirect, false, 309)
        if (result.isSupported) {
            return result.result as Single<MineV1DownloadVideoWorkResponse>
        }
        return fetcher.downloadVideoWork(exam_id, vwork_id)
    }

    fun deleteUploadResource2(resc_key: String, examination_id: String, question_id: String): Single<BaseResponse>{
        val result = PatchProxy.proxy(arrayOf(resc_key, examination_id, question_id), this, changeQuickRedirect, false, 310)
        if (result.isSupported) {
            return result.result as Single<BaseResponse>
        }
        return fetcher.deleteUploadResource(resc_key, examination_id, question_id)
    }

    /**
     * Runs the patch check on every access, then returns the lazily created service. Each public
     * method reads it after its own check has passed.
     */
    private val fetcher: VideoHomeworkFetcher
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 301)
            if (result.isSupported) {
                return result.result as VideoHomeworkFetcher
            }
            return fetcherLazy.value
        }
}
