/*
 * Declares the POST endpoints behind video homework. Each method returns an RxJava Single typed
 * with the response model. Each request goes either as one serialized object through @Body or as
 * named form fields through @FormUrlEncoded with @Field. Headers and Retry are set per method. The
 * repository below obtains an instance from ApiServiceHolder and forwards its calls here, so no
 * class implements this interface by hand.
 */
package com.edu.android.base.videohomwork.datasource

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.android.base.videohomwork.model.CancelLikeRequest
import com.edu.android.base.videohomwork.model.ExamV1GetHomeworkCollectionRequest
import com.edu.android.base.videohomwork.model.ExamV1GetHomeworkCollectionResponse
import com.edu.android.base.videohomwork.model.LikeRequest
import com.edu.android.base.videohomwork.model.MineV1DownloadVideoWorkResponse
import com.edu.android.base.videohomwork.model.MineV1GetUploadAuthResponse
import com.edu.android.base.videohomwork.model.MineV1GetVideoComplainConfigResponse
import com.edu.android.base.videohomwork.model.MineV1GetVideoMusicCollectionsResponse
import com.edu.android.base.videohomwork.model.MineV1GetVideoMusicSongsResponse
import com.edu.android.base.videohomwork.model.MineV1GetVideoSongByIdResponse
import com.edu.android.base.videohomwork.model.VideoComplainRequest
import com.edu.android.exam.api.ExamAnswerSubmit
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface VideoHomeworkFetcher {
    /**
     * Body calls serialize the whole request object. This one, like getReportConfig and
     * getUploadAuth, adds no ReqFormat header, while the like, cancel-like, complain and
     * exam-paper calls add it.
     */
    @POST("/ev/exam/v1/get_homework_collection/")
    @Retry(2)
    fun getHomeworkCollection(@Body request: ExamV1GetHomeworkCollectionRequest): Single<ExamV1GetHomeworkCollectionResponse>

    /**
     * Like and cancel-like differ only in path and request type. Both return the plain
     * BaseResponse rather than a dedicated response model.
     */
    @POST("/ev/mine/v1/like_video_work/")
    @Headers("ReqFormat: 1")
    @Retry(2)
    fun submitLike(@Body request: LikeRequest): Single<BaseResponse>

    @POST("/ev/mine/v1/cancel_like_video_work/")
    @Headers("ReqFormat: 1")
    @Retry(2)
    fun cancelLike(@Body request: CancelLikeRequest): Single<BaseResponse>

    //play_video_work 播放视频时上报服务器
    @POST("/ev/mine/v1/play_video_work/")
    @FormUrlEncoded
    @Retry(2)
    fun playVideoWork(@Field("v_work_id") vwork_id: String): Single<BaseResponse>

    //下载视频时调用的接口
    @POST("/ev/mine/v1/download_video_work/")
    @FormUrlEncoded
    fun downloadVideoWork(@Field("exam_id") exam_id: String, @Field("vwork_id") vwork_id: String): Single<MineV1DownloadVideoWorkResponse>

    //投诉
    @POST("/ev/mine/v1/submit_video_complain/")
    @Headers("ReqFormat: 1")
    @Retry(2)
    fun submitReport(@Body request: VideoComplainRequest): Single<BaseResponse>

    //投诉配置
    @POST("/ev/mine/v1/get_video_complain_config/")
    @Retry(2)
    fun getReportConfig(): Single<MineV1GetVideoComplainConfigResponse>

    //删除上传的资源
    @FormUrlEncoded
    @POST("/ev/exam/v1/delete_upload_resource/")
    fun deleteUploadResource(@Field("resc_key") resc_key: String,
                             @Field("examination_id") examination_id: String,
                             @Field("question_id") question_id: String): Single<BaseResponse>

    /**
     * Takes no arguments, so nothing but the path identifies the request, and the response model
     * carries the result.
     */
    @POST("/ev/mine/v1/get_upload_auth_common/")
    @Retry(2)
    fun getUploadAuth(): Single<MineV1GetUploadAuthResponse>

    /**
     * requestInfo is bound through ExtraInfo, not the body, so only ExamAnswerSubmit is serialized
     * as the request. Its type is Any, so any object compiles here.
     */
    @POST("/ev/exam/v1/submit_exam_paper/")
    @Headers("ReqFormat: 1")
    @Retry(2)
    fun submitExamPaper(@Body request: ExamAnswerSubmit, @ExtraInfo requestInfo: Any): Single<SubmitExamPaperResponse>

    /**
     * offset and limit page through collections. These music calls, like downloadVideoWork and
     * deleteUploadResource, carry no Retry annotation, unlike the other endpoints.
     */
    @FormUrlEncoded
    @POST("/ev/mine/v1/get_video_music_collections/")
    fun getVideoMusicCollections(@Field("offset") offset: Int,
                                 @Field("limit") limit: Int): Single<MineV1GetVideoMusicCollectionsResponse>

    /**
     * collection_ids is a List bound to a single form field name, and offset and limit page
     * through the songs of those collections.
     */
    @FormUrlEncoded
    @POST("/ev/mine/v1/get_video_music_songs/")
    fun getVideoMusicSongs(@Field("collection_ids") collection_ids: List<String>,
                           @Field("offset") offset: Int,
                           @Field("limit") limit: Int): Single<MineV1GetVideoMusicSongsResponse>

    //根据id获取音乐信息
    @FormUrlEncoded
    @POST("/ev/mine/v1/get_video_song_by_id/")
    fun getVideoSongById(@Field("song_ids") song_ids: List<String>): Single<MineV1GetVideoSongByIdResponse>

}
