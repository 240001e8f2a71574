/*
 * Retrofit service for suyang videos, with every call returning an RxJava Single. It lists videos
 * for a banke, uploads watch data as a request body, and likes or unlikes a video work by instance
 * id.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.repository.model.QualityVideoListResponse
import com.edu.android.daliketang.mycourse.repository.model.WatchDataRequest
import com.edu.android.daliketang.mycourse.repository.model.WatchDataResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface QualityClassFetcher {
    @FormUrlEncoded
    @POST("/ev/mine/v1/suyang_video_list/")
    @Retry(2)
    fun getQualityVideoList(@Field("banke_id") bankeId: String?): Single<QualityVideoListResponse>

    @POST("/ev/mine/v1/watch_data_report/")
    @Retry(2)
    fun uploadWatchData(
      @Body watchDataRequest: WatchDataRequest
    ): Single<WatchDataResponse>

    /**
     * The Kotlin default of 5 lets callers pass only instanceId by name. The parameter named
     * cancelScene is sent as like_scene.
     */
    @FormUrlEncoded
    @POST("/ev/mine/v1/like_video_work/")
    @Retry(2)
    fun submitLike(
      @Field("like_scene") cancelScene: Int = 5,
      @Field("instance_id") instanceId: String): Single<BaseResponse>

    /**
     * Mirrors submitLike, with the same default of 5, here sent as cancel_scene.
     */
    @FormUrlEncoded
    @POST("/ev/mine/v1/cancel_like_video_work/")
    @Retry(2)
    fun cancelLike(
      @Field("cancel_scene") cancelScene: Int = 5,
      @Field("instance_id") instanceId: String): Single<BaseResponse>
}
