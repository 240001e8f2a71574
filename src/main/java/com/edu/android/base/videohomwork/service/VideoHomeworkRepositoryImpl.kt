/*
 * Keeps an in-memory copy of each exam's video homework page and wraps the injected
 * VideoHomeworkRepository calls in Singles that also report timing and outcome.
 * fetchExamAndCollection and fetchResultAndCollection zip an exam request with a first collection
 * request and store the result in entryCache. The find methods read that cache back synchronously,
 * and fetchCollectionPage, submitAnswer, submitWork and reportComplaint edit the cached entry in
 * place, so they only affect the cache after one of the two fetches has succeeded for that exam.
 * Every network call except fetchCollectionPage records the start time first, and private Consumer
 * classes send the elapsed milliseconds with status 0 or 1 to ExamReportLogger or
 * VhResultReporter.
 */
package com.edu.android.base.videohomwork.service

import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.base.videohomwork.VhResultReporter
import com.edu.android.base.videohomwork.datasource.VideoHomeworkRepository
import com.edu.android.base.videohomwork.model.CancelLikeRequest
import com.edu.android.base.videohomwork.model.ExamV1GetHomeworkCollectionResponse
import com.edu.android.base.videohomwork.model.LikeRequest
import com.edu.android.base.videohomwork.model.MineV1DownloadVideoWorkResponse
import com.edu.android.common.rxjava.RxZipException
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.zipWithError
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.exam.api.ClockInResult
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.exception.ApiServerException
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import javax.inject.Inject
import org.json.JSONObject

/**
 * 非线程安全
 */
class VideoHomeworkRepositoryImpl @Inject constructor() : VideoHomeworkService {
    /**
     * Field-injected, so it is only set once the injector has run on this instance; calling any
     * method before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dataSource: VideoHomeworkRepository

    /**
     * Keyed by examId only, one VideoHwPageData per exam; each successful fetch replaces the whole
     * entry and nothing here ever removes one. It is a plain mutable map written from Rx
     * callbacks, hence the class note that it is not thread safe.
     */
    private val entryCache = mutableMapOf<String, VideoHwPageData>()

    override fun fetchExamAndCollection(
        bankeId: String,
        examId: String
    ): Single<Pair<ExamInfoResponse, ExamV1GetHomeworkCollectionResponse>> {
        // Taken when this method is called, not on subscription, so the reported elapsed time also
        // covers any delay before the Single is subscribed.
        val startTime = System.currentTimeMillis()
        // The success consumer is attached to the info request alone, so its report is sent even
        // if the collection request then fails.
        val single = dataSource.getUserExamInfo2(examId)
            .doOnSuccess(UserExamInfoSuccess(startTime))
        // zipWithError tags each source as "info" or "collection"; on failure UserExamInfoError
        // reads that tag from RxZipException.channel to decide which failure to report.
        return single.zipWithError(
            "info",
            "collection",
            dataSource.fetchHomeworkCollection(bankeId, examId, 6, 0),
            object :
                BiFunction<ExamInfoResponse, ExamV1GetHomeworkCollectionResponse, Pair<ExamInfoResponse, ExamV1GetHomeworkCollectionResponse>> {
                override fun apply(
                    t1: ExamInfoResponse,
                    t2: ExamV1GetHomeworkCollectionResponse
                ): Pair<ExamInfoResponse, ExamV1GetHomeworkCollectionResponse> {
                    // Runs only when both requests succeed, so a failed zip leaves the previous
                    // entry intact. examResult is stored as null, so findResultAndCollection
                    // returns null for this exam until fetchResultAndCollection succeeds again.
                    entryCache[examId] = VideoHwPageData(t1, null, t2)
                    return Pair(t1, t2)
                }
            }
        )
            .io2Main()
            .doOnError(UserExamInfoError(startTime))
    }

    /**
     * Synchronous cache read with no network call; null when the exam was never fetched or was
     * last loaded through fetchResultAndCollection, which leaves examInfo null.
     */
    override fun findExamAndCollection(
        bankeId: String,
        examId: String
    ): Pair<ExamInfoResponse, ExamV1GetHomeworkCollectionResponse>? {
        val pageData = entryCache[examId] ?: return null
        // The return inside let exits the method with the Pair; a null examInfo skips the block
        // and the method returns null.
        return pageData.examInfo?.let { examInfo ->
            return Pair(
                examInfo,
                pageData.collection
            )
        }
    }

    override fun fetchResultAndCollection(
        bankeId: String,
        examId: String
    ): Single<Pair<ExamResultResponse, ExamV1GetHomeworkCollectionResponse>> {
        // Same timing rule as fetchExamAndCollection: the clock starts at the call, not at
        // subscription.
        val startTime = System.currentTimeMillis()
        val single = dataSource.getExamResult(examId)
            .doOnSuccess(ExamResultSuccess(startTime))
        // Sources are tagged "result" and "collection"; ExamResultError only logs a non-parse
        // failure when the tag is "result".
        return single.zipWithError(
            "result",
            "collection",
            dataSource.fetchHomeworkCollection(bankeId, examId, 6, 0),
            object :
                BiFunction<ExamResultResponse, ExamV1GetHomeworkCollectionResponse, Pair<ExamResultResponse, ExamV1GetHomeworkCollectionResponse>> {
                override fun apply(
                    t1: ExamResultResponse,
                    t2: ExamV1GetHomeworkCollectionResponse
                ): Pair<ExamResultResponse, ExamV1GetHomeworkCollectionResponse> {
                    // Mirror of fetchExamAndCollection: examInfo is stored as null, so
                    // findExamAndCollection returns null for this exam after this succeeds.
                    entryCache[examId] = VideoHwPageData(null, t1, t2)
                    return Pair(t1, t2)
                }
            }
        )
            .io2Main()
            .doOnError(ExamResultError(startTime))
    }

    /**
     * Returns a pair only when the cached entry was last written by fetchResultAndCollection;
     * otherwise null.
     */
    override fun findResultAndCollection(
        bankeId: String,
        examId: String
    ): Pair<ExamResultResponse, ExamV1GetHomeworkCollectionResponse>? {
        val pageData = entryCache[examId] ?: return null
        return pageData.examResult?.let { examResult ->
            return Pair(
                examResult,
                pageData.collection
            )
        }
    }

    /**
     * 拉取新一页后，过滤掉缓存中已存在的视频并拼接到缓存的videos中，
     * 同时更新submitCount、hasMore，返回的videos仅包含新增数据
     */
    override fun fetchCollectionPage(
        bankeId: String,
        examId: String,
        page: Int,
        pageSize: Int
    ): Single<ExamV1GetHomeworkCollectionResponse> {
        return dataSource.fetchHomeworkCollection(
            bankeId,
            examId,
            page,
            pageSize
        ).map(object : Function<ExamV1GetHomeworkCollectionResponse, ExamV1GetHomeworkCollectionResponse> {
            // Runs inside map, ahead of io2Main in the chain. With no cache entry for examId the
            // page passes through unchanged and nothing is cached, so paging only merges into an
            // entry created by one of the two fetch methods.
            override fun apply(newPage: ExamV1GetHomeworkCollectionResponse): ExamV1GetHomeworkCollectionResponse {
                val pageData = entryCache[examId]
                if (pageData != null) {
                    // Deduplicates by videoId against the cached list. Example: cache holds A and
                    // B, the page holds A and C, so newVideos is [C], the cache becomes A, B, C
                    // and the caller receives only C. Each page item is checked against every
                    // cached video.
                    val newVideos =
                        newPage.videos.filter { info -> // filter and collect
                            pageData.collection.videos.none { it.videoId == info.videoId } // not exists
                        }
                    // 填充collection
                    pageData.collection.hasMore = newPage.hasMore
                    // hasMore and submitCount always follow the newest page, even when every video
                    // in it was already cached.
                    pageData.collection.submitCount = newPage.submitCount
                    // A new list is assigned rather than the old one mutated; cached videos keep
                    // their order and new ones follow in page order.
                    pageData.collection.videos = pageData.collection.videos + newVideos
                    // 回传新增数据
                    newPage.videos = newVideos
                }
                // The returned object is the page itself with its videos replaced, so it is never
                // the cached collection; the full merged list is read through findCollection.
                return newPage
            }
        }).io2Main()
    }

    /**
     * Returns the cached object itself, so later paging, like, cancel and delete calls change what
     * an earlier caller already holds.
     */
    override fun findCollection(
        bankeId: String,
        examId: String
    ): ExamV1GetHomeworkCollectionResponse? {
        return entryCache[examId]?.collection
    }

    /**
     * 点赞：先更新本地缓存中的点赞数与点赞状态，再提交到后端
     */
    override fun submitAnswer(examId: String, request: LikeRequest): Single<BaseResponse> {
        // 点赞
        entryCache.get(examId)?.let { pageData ->
            // 1. collections
            pageData.collection.videos.forEach { video ->
                if (video.vWorkId == request.vWorkId) {
                    // Every cached video whose vWorkId matches is incremented. The cache changes
                    // before the request is sent and whatever its outcome.
                    video.likeCount += 1
                    video.hasLiked = true
                }
            }
            // 2. result
            pageData.examResult?.userVideoInfo?.info?.let { video ->
                if (video.vWorkId == request.vWorkId) {
                    // The user's own video in the cached result is updated separately; when the
                    // entry came from fetchExamAndCollection there is no result and this step is
                    // skipped.
                    video.likeCount += 1
                    video.hasLiked = true
                }
            }
        }
        val startTime = System.currentTimeMillis()
        // The cache edits above run synchronously at call time, so they take effect even if the
        // returned Single is never subscribed.
        return dataSource.uploadAnswerImage(request).io2Main()
            .doOnSuccess(LikeSubmitSuccess(startTime))
            .doOnError(LikeSubmitError(startTime))
    }

    override fun submitWork(examId: String, request: CancelLikeRequest): Single<BaseResponse> {
        // 取消点赞
        entryCache[examId]?.let { pageData ->
            // 1. collections
            pageData.collection.videos.forEach { video ->
                if (video.vWorkId == request.vWorkId) {
                    // Reverses submitAnswer's edit for each matching cached video; one like then
                    // one cancel returns a count of 5 to 6 and back to 5, and hasLiked back to
                    // false.
                    video.likeCount -= 1
                    video.hasLiked = false
                }
            }
            // 2. result
            pageData.examResult?.userVideoInfo?.info?.let { video ->
                if (video.vWorkId == request.vWorkId) {
                    // The cached result's own video is adjusted the same way, and only when a
                    // result is cached.
                    video.likeCount -= 1
                    video.hasLiked = false
                }
            }
        }
        val startTime = System.currentTimeMillis()

        // As with the like call, the cache has already changed before this request runs and
        // regardless of its result.
        return dataSource.cancelLike2(request).io2Main()
            .doOnSuccess(LikeCancelSuccess(startTime))
            .doOnError(LikeCancelError(startTime))
    }

    /*
     * 打卡
     */
    override fun clockIn(examinationId: String, order: Int): Single<ClockInResult> {
        val startTime = System.currentTimeMillis()
        // examinationId and order go to the data source unchanged; only timing and status are
        // reported here.
        return dataSource.fetchClockInReward(examinationId, order).io2Main()
            .doOnSuccess(FetchClockInSuccess(startTime))
            .doOnError(FetchClockInError(startTime))
    }

    /**
     * 获取视频作业的下载信息
     */
    override fun fetchRecord(
        examId: String,
        vworkId: String
    ): Single<MineV1DownloadVideoWorkResponse> {
        val startTime = System.currentTimeMillis()
        // The success report includes the response's videoModel; vworkId is captured in both
        // consumers because neither receives it from the stream.
        return dataSource.downloadVideoWork2(examId, vworkId)
            .doOnSuccess(DownloadVideoSuccess(startTime, vworkId))
            .doOnError(DownloadVideoError(startTime, vworkId))
    }

    /**
     * 进入考试
     */
    override fun fetchWork(examId: String): Single<BaseResponse> {
        val startTime = System.currentTimeMillis()
        // On failure EnterExamError sends the ApiServerException errNo when the error is one, else
        // 0.
        return dataSource.enterExam2(examId).io2Main()
            .doOnSuccess(EnterExamSuccess(startTime))
            .doOnError(EnterExamError(startTime))
    }

    /**
     * 上报视频作业的播放
     */
    override fun deleteWork(vworkId: String): Single<BaseResponse> {
        val startTime = System.currentTimeMillis()
        // vworkId is attached to both the success and failure reports of this request.
        return dataSource.playVideoWork2(vworkId)
            .doOnSuccess(PlayVideoWorkSuccess(startTime, vworkId))
            .doOnError(PlayVideoWorkError(startTime, vworkId))
    }

    /**
     * 删除上传的视频，成功后同步移除缓存中的对应视频并更新submitCount
     */
    override fun reportComplaint(
        rescKey: String,
        examinationId: String,
        questionId: String
    ): Single<BaseResponse> {
        val startTime = System.currentTimeMillis()
        // doOnSuccess sits before map, so DeleteUploadSuccess reports status 0 for any response
        // that arrives, whatever its errNo; the cache below only changes when errNo is 0.
        return dataSource.deleteUploadResource2(rescKey, examinationId, questionId)
            .doOnSuccess(DeleteUploadSuccess(startTime, rescKey))
            .doOnError(DeleteUploadError(startTime, rescKey))
            .map(object : Function<BaseResponse, BaseResponse> {
                override fun apply(response: BaseResponse): BaseResponse {
                    // Only a response with errNo 0 removes anything from the cache.
                    if (response.errNo == 0) {
                        val deleted = rescKey
                        // Cached videos are matched by comparing their vWorkId with rescKey; with
                        // no cache entry for examinationId nothing changes.
                        entryCache[examinationId]?.let { pageData ->
                            val cachedCount = pageData.collection.videos.size
                            // Example: 8 cached videos with one match leaves 7, so a submitCount
                            // of 10 becomes 9; if the deleted video is not among those paged in, 8
                            // minus 8 is 0 and submitCount is unchanged.
                            pageData.collection.videos = pageData.collection.videos
                                .filter { it.vWorkId != deleted }
                            // submitCount is decremented by the number of cached videos removed,
                            // so the total the server reported earlier is kept otherwise.
                            pageData.collection.submitCount -=
                                cachedCount - pageData.collection.videos.size
                        }
                    }
                    // The response is passed on unchanged, so a nonzero errNo still reaches the
                    // caller to handle.
                    return response
                }
            })
    }

    /**
     * On exam-info success, sends the elapsed time since the fetch was called, then a parse
     * report; both carry HomeworkParams' request map as a JSONObject.
     */
    private class UserExamInfoSuccess(private val startTime: Long) : Consumer<ExamInfoResponse> {
        override fun accept(response: ExamInfoResponse) {
            onSuccess(response)
        }

        private fun onSuccess(response: ExamInfoResponse) {
            ExamReportLogger.sendExamInfo(
                0,
                System.currentTimeMillis() - startTime,
                JSONObject(HomeworkParams.getInstance().toRequestMap())
            )
            // The parse time comes from response.examination.parseDuration rather than from
            // startTime.
            ExamReportLogger.sendPaperParse(
                0,
                response.examination.parseDuration,
                JSONObject(HomeworkParams.getInstance().toRequestMap())
            )
        }
    }

    /**
     * Only an RxZipException is reported; any other Throwable reaching this consumer sends
     * nothing.
     */
    private class UserExamInfoError(private val startTime: Long) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }

        private fun onError(e: Throwable) {
            if (e is RxZipException) {
                // A PaperParseException from either source is logged as a parse failure with zero
                // duration and zero code.
                if (e.t is PaperParseException) {
                    ExamReportLogger.sendPaperParse(
                        1,
                        0,
                        JSONObject(HomeworkParams.getInstance().toRequestMap()),
                        e.message ?: "",
                        0
                    )
                } else {
                    // Other failures are logged only for the "info" source, so a failure of the
                    // collection request alone sends no report.
                    if (e.channel == "info") {
                        ExamReportLogger.sendExamInfo(
                            1,
                            System.currentTimeMillis() - startTime,
                            JSONObject(HomeworkParams.getInstance().toRequestMap()),
                            e.message ?: "",
                            if (e.t is ApiServerException) {
                                (e.t as ApiServerException).errNo
                            } else {
                                // errNo is sent only when the wrapped cause is an
                                // ApiServerException; any other cause sends 0.
                                0
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Counterpart of UserExamInfoSuccess for the result request: elapsed time goes through
     * sendExamReport, then the response's parse time.
     */
    private class ExamResultSuccess(private val startTime: Long) : Consumer<ExamResultResponse> {
        override fun accept(response: ExamResultResponse) {
            onSuccess(response)
        }

        private fun onSuccess(response: ExamResultResponse) {
            ExamReportLogger.sendExamReport(
                0,
                System.currentTimeMillis() - startTime,
                JSONObject(HomeworkParams.getInstance().toRequestMap())
            )
            ExamReportLogger.sendPaperParse(
                0,
                response.examination.parseDuration,
                JSONObject(HomeworkParams.getInstance().toRequestMap())
            )
        }
    }

    /**
     * Same rules as UserExamInfoError: non-RxZipException errors are ignored and parse failures
     * are logged from either source.
     */
    private class ExamResultError(private val startTime: Long) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }

        private fun onError(e: Throwable) {
            if (e is RxZipException) {
                if (e.t is PaperParseException) {
                    ExamReportLogger.sendPaperParse(
                        1,
                        0,
                        JSONObject(HomeworkParams.getInstance().toRequestMap()),
                        e.message ?: "",
                        0
                    )
                } else {
                    // Only the "result" tag is logged as a report failure; a failure of the
                    // "collection" source is not reported.
                    if (e.channel == "result") {
                        ExamReportLogger.sendExamReport(
                            1,
                            System.currentTimeMillis() - startTime,
                            JSONObject(HomeworkParams.getInstance().toRequestMap()),
                            e.message ?: "",
                            if (e.t is ApiServerException) {
                                (e.t as ApiServerException).errNo
                            } else {
                                0
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports a successful like with status 0 and the elapsed milliseconds since submitAnswer was
     * called.
     */
    private class LikeSubmitSuccess(private val startTime: Long) : Consumer<BaseResponse> {
        override fun accept(response: BaseResponse) {
            onSuccess(response)
        }

        private fun onSuccess(response: BaseResponse) {
            VhResultReporter.reportLikeVideo(
                0,
                System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * Reports a failed like with status 1, the elapsed time and the Throwable.
     */
    private class LikeSubmitError(private val startTime: Long) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }

        private fun onError(e: Throwable) {
            VhResultReporter.reportLikeVideo(
                1,
                System.currentTimeMillis() - startTime,
                e
            )
        }
    }

    /**
     * Reports a successful like cancellation with status 0 and elapsed time since submitWork was
     * called.
     */
    private class LikeCancelSuccess(private val startTime: Long) : Consumer<BaseResponse> {
        override fun accept(response: BaseResponse) {
            onSuccess(response)
        }

        private fun onSuccess(response: BaseResponse) {
            VhResultReporter.reportCancelLikeVideo(
                0,
                System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * Reports a failed cancellation with status 1, elapsed time and the Throwable.
     */
    private class LikeCancelError(private val startTime: Long) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }

        private fun onError(e: Throwable) {
            VhResultReporter.reportCancelLikeVideo(
                1,
                System.currentTimeMillis() - startTime,
                e
            )
        }
    }

    /**
     * Reports a successful clock-in with status 0 and elapsed time since clockIn was called.
     */
    private class FetchClockInSuccess(private val startTime: Long) : Consumer<ClockInResult> {
        override fun accept(response: ClockInResult) {
            onSuccess(response)
        }

        private fun onSuccess(response: ClockInResult) {
            VhResultReporter.reportHomeworkClockIn(
                0,
                System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * Reports a failed clock-in with status 1, elapsed time and the Throwable.
     */
    private class FetchClockInError(private val startTime: Long) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }

        private fun onError(e: Throwable) {
            VhResultReporter.reportHomeworkClockIn(
                1,
                System.currentTimeMillis() - startTime,
                e
            )
        }
    }

    /**
     * Holds vWorkId at construction, since the consumer receives only the response.
     */
    private class DownloadVideoSuccess(
        private val startTime: Long,
        private val vWorkId: String
    ) : Consumer<MineV1DownloadVideoWorkResponse> {
        override fun accept(response: MineV1DownloadVideoWorkResponse) {
            onSuccess(response)
        }

        private fun onSuccess(response: MineV1DownloadVideoWorkResponse) {
            VhResultReporter.reportFetchVideoModel(
                0,
                System.currentTimeMillis() - startTime,
                vWorkId,
                response.videoModel
            )
        }
    }

    private class DownloadVideoError(
        private val startTime: Long,
        private val vWorkId: String
    ) : Consumer<Throwable> {
        override fun accept(e1: Throwable) {
            onError(e1)
        }

        private fun onError(e1: Throwable) {
            // On failure the videoModel field is sent as an empty string, with status 1 and the
            // Throwable.
            VhResultReporter.reportFetchVideoModel(
                1,
                System.currentTimeMillis() - startTime,
                vWorkId,
                "",
                e1
            )
        }
    }

    /**
     * Reports entering the exam with status 0, elapsed time and HomeworkParams' request map.
     */
    private class EnterExamSuccess(private val startTime: Long) : Consumer<BaseResponse> {
        override fun accept(response: BaseResponse) {
            onSuccess(response)
        }

        private fun onSuccess(response: BaseResponse) {
            ExamReportLogger.sendEnterExam(
                0,
                System.currentTimeMillis() - startTime,
                JSONObject(HomeworkParams.getInstance().toRequestMap())
            )
        }
    }

    private class EnterExamError(private val startTime: Long) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }

        /**
         * The Throwable is checked directly, not unwrapped as in the zip consumers, since this
         * request is not zipped.
         */
        private fun onError(e: Throwable) {
            ExamReportLogger.sendEnterExam(
                1,
                System.currentTimeMillis() - startTime,
                JSONObject(HomeworkParams.getInstance().toRequestMap()),
                e.message ?: "",
                if (e is ApiServerException) {
                    e.errNo
                } else {
                    0
                }
            )
        }
    }

    /**
     * Reports a successful play report with status 0, elapsed time and the vWorkId given at
     * construction.
     */
    private class PlayVideoWorkSuccess(
        private val startTime: Long,
        private val vWorkId: String
    ) : Consumer<BaseResponse> {
        override fun accept(response: BaseResponse) {
            onSuccess(response)
        }

        private fun onSuccess(response: BaseResponse) {
            VhResultReporter.reportPlayVideo(
                0,
                System.currentTimeMillis() - startTime,
                vWorkId
            )
        }
    }

    /**
     * Reports a failed play report with status 1, elapsed time, vWorkId and the Throwable.
     */
    private class PlayVideoWorkError(
        private val startTime: Long,
        private val vWorkId: String
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }

        private fun onError(e: Throwable) {
            VhResultReporter.reportPlayVideo(
                1,
                System.currentTimeMillis() - startTime,
                vWorkId,
                e
            )
        }
    }

    /**
     * Reports deletion with status 0 and rescKey; it runs for any response that arrives, including
     * one with a nonzero errNo.
     */
    private class DeleteUploadSuccess(
        private val startTime: Long,
        private val rescKey: String
    ) : Consumer<BaseResponse> {
        override fun accept(response: BaseResponse) {
            onSuccess(response)
        }

        private fun onSuccess(response: BaseResponse) {
            VhResultReporter.reportDeleteResource(
                0,
                System.currentTimeMillis() - startTime,
                rescKey
            )
        }
    }

    /**
     * Reports a failed delete request with status 1, elapsed time, rescKey and the Throwable; the
     * cache is left unchanged then.
     */
    private class DeleteUploadError(
        private val startTime: Long,
        private val rescKey: String
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onError(e)
        }

        private fun onError(e: Throwable) {
            VhResultReporter.reportDeleteResource(
                1,
                System.currentTimeMillis() - startTime,
                rescKey,
                e
            )
        }
    }
}
