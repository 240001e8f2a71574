/*
 * Submits classroom feedback and fetches the list of problem types through a FeedbackApi created
 * from ClassroomConfig2's network executor. Each method builds a request that includes the app id
 * or the injected room id, and the submit requests also carry common info from
 * CommonInfoCollector. It sends the request and passes the resulting Single through
 * ApiRxUtils.applySchedulers. On a successful submit it maps the response to its message, uploads
 * logs for a window ending at the submit time and reports a result code to FeedbackMonitor. On any
 * error it logs the failure and reports a code based on the error type and NetworkUtils.b.
 */
package com.edu.classroom.feedback

import android.content.Context
import android.graphics.Bitmap
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ALogUploader
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.utils.toByteString
import com.edu.classroom.feedback.apiservice.FeedbackApi
import com.edu.classroom.feedback.monitor.FeedbackLogger
import com.edu.classroom.feedback.monitor.FeedbackMonitor
import com.edu.classroom.feedback.request.FeedbackRequestService
import com.edu.classroom.feedback.info.CommonInfoCollector
import edu.drariza.feedback.GetProblemTypeListRequest
import edu.drariza.feedback.GetProblemTypeListResponse
import edu.drariza.feedback.SubmitFeedbackRequest
import edu.drariza.feedback.SubmitFeedbackRequestV2
import edu.drariza.feedback.SubmitFeedbackResponse
import edu.drariza.feedback.UploadSourceType
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import okio.ByteString
import javax.inject.Inject
import javax.inject.Named

/**
 * The injected roomId is sent in both submit requests but is not used by getProblemList.
 */
class FeedbackRepository @Inject constructor(@Named("room_id") private val roomId: String) : FeedbackRequestService {
    /**
     * The API proxy is created once, when the repository is constructed, and every call reuses it.
     */
    private val feedbackApi: FeedbackApi = ClassroomConfig2.get().networkExecutor.create(FeedbackApi::class.java)

    /**
     * The context is read from ClassroomConfig2 on each access rather than being stored in a
     * field.
     */
    private val appContext: Context
        get() {
            return ClassroomConfig2.get().context
        }

    /**
     * The request is the same whether refresh is true or false; refresh is only passed on to
     * FeedbackMonitor when the call fails.
     */
    override fun getProblemList(refresh: Boolean): Single<GetProblemTypeListResponse> {
        val request = GetProblemTypeListRequest.Builder().app_id(ClassroomConfig2.get().appProperty.aid).build()
        val remote = feedbackApi.getProblemListAsync(request)
                .doOnError(Consumer<Throwable> {
                    FeedbackLogger.e("feedback_submit_fail", it)
                    // separate result codes for server errors, missing network and other failures
                    FeedbackMonitor.reportFeedbackResult(refresh, when (it) {
                        is ApiServerException -> 3
                        else -> if (!NetworkUtils.b(appContext)) -4 else -2
                    })
                })
        return ApiRxUtils.applySchedulers(remote)
    }

    /**
     * A null desc or extraInfo is sent as an empty string, while a null URL list or recordUrl
     * leaves that field unset.
     */
    override fun submitProblemV2(problemList: List<Int>,
                               desc: String?,
                               imgUrls: List<String>?,
                               logUrls: List<String>?,
                               recordUrl: String?,
                               extraInfo: String?,
                               uploadSourceType: UploadSourceType): Single<String> {
        val request = SubmitFeedbackRequestV2.Builder()
                .app_id(ClassroomConfig2.get().appProperty.aid)
                .room_id(roomId)
                .problem_type_id_list(problemList)
                .problem_desc(desc ?: "")
                .apply {
                    if (imgUrls != null) {
                        // At most nine image URLs are sent: with 12 URLs only indices 0 to 8 go
                        // out, and with 4 URLs all of them do.
                        img_url(imgUrls.subList(0, imgUrls.size.coerceAtMost(9)))
                    }
                    if (logUrls != null) {
                        // At most three log URLs are sent, so with 5 URLs only the first 3 are
                        // included.
                        log_url(logUrls.subList(0, logUrls.size.coerceAtMost(3)))
                    }
                    if (recordUrl != null) {
                        record_url(recordUrl)
                    }
                }
                .common_info(CommonInfoCollector.buildCommonInfo())
                .extra_info(extraInfo ?: "")
                .upload_source_type(uploadSourceType)
                .build()

        val single = feedbackApi.submitProblemV2(request)
                .map { response -> response.message }
                .doOnSuccess(Consumer<String> {
                    // The timestamp is read when the response arrives, not when the request is
                    // built, so the log window ends at the time of success.
                    val submitTime = CommonInfoCollector.timestamp
                    // The upload covers the 600000 timestamp units before submitTime, and its name
                    // includes that same timestamp.
                    ALogUploader.uploadALog(
                            submitTime - 600000L,
                            submitTime,
                            "feedback_$submitTime")
                    FeedbackLogger.i("feedback_submit_success")
                    // This path passes true, while submitProblemWithImage passes false. The code
                    // is 1 when no image URLs were given and 0 otherwise.
                    FeedbackMonitor.reportFeedbackResult(true,
                            if (imgUrls == null || imgUrls.isEmpty()) 1 else 0)
                })
                .doOnError(Consumer<Throwable> {
                    FeedbackLogger.e("feedback_submit_fail", it)
                    FeedbackMonitor.reportFeedbackResult(true, when (it) {
                        is ApiServerException -> 2
                        else -> if (!NetworkUtils.b(appContext)) -3 else -1
                    })
                })
        return ApiRxUtils.applySchedulers(single)
    }

    override fun submitProblemWithImage(problemList: List<Int>, desc: String?, bitmap: Bitmap?): Single<String> {
        // the encoded image, or null when no bitmap was given
        var img: ByteString? = null
        // Starting from Single.just defers encoding the bitmap until subscription instead of doing
        // it when the method is called.
        val imgSingle = Single.just(0)
                .map {
                    val bytes = bitmap?.toByteString()
                    // The encoded bytes are captured here so the success handler can report
                    // whether an image was actually sent.
                    img = bytes
                    // A null bitmap still produces a request, which carries the empty ByteString
                    // encoded as base64.
                    bytes ?: ByteString.EMPTY
                }
        val single = imgSingle.flatMap(Function<ByteString, SingleSource<SubmitFeedbackResponse>> {
            // Unlike the V2 request, this one sets no app id, extra info or upload source type.
            val request = SubmitFeedbackRequest.Builder()
                    .img(it.base64())
                    .room_id(roomId)
                    .problem_type_id_list(problemList)
                    .problem_desc(desc ?: "")
                    .common_info(CommonInfoCollector.buildCommonInfo())
                    .build()
            feedbackApi.submitProblem(request)
        })
                .map { response ->
                    response.message
                }
                .doOnSuccess(
                        Consumer<String> {
                            val submitTime = CommonInfoCollector.timestamp
                            ALogUploader.uploadALog(submitTime - 600000L, submitTime, "feedback_" + submitTime)
                            FeedbackLogger.i("feedback_submit_success")
                            // The code is 0 when a bitmap was encoded and 1 when none was given.
                            FeedbackMonitor.reportFeedbackResult(false, if (img != null) 0 else 1)
                        }
                )
                .doOnError(
                        Consumer<Throwable> {
                            FeedbackLogger.e("feedback_submit_fail", it)
                            FeedbackMonitor.reportFeedbackResult(false, when (it) {
                                is ApiServerException -> 2
                                else -> if (!NetworkUtils.b(appContext)) -3 else -1
                            })
                        }
                )
        return ApiRxUtils.applySchedulers(single)

    }

    companion object
}
