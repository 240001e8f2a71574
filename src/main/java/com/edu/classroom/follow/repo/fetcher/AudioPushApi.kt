/*
 * A Retrofit-style service for streaming voice evaluation. initPushStream sends the content and
 * scene as GET query parameters. pushStream posts multipart data with extra request info. Each
 * call returns a lazy RxJava Single built from generated response types.
 */
package com.edu.classroom.follow.repo.fetcher

import com.bytedance.retrofit2.d.h
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.PartMap
import com.bytedance.retrofit2.http.Query
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.follow.FollowPushStreamResponse
import edu.drariza.follow.FollowInitStreamResponse
import io.reactivex.Single
import kotlin.jvm.JvmSuppressWildcards

interface AudioPushApi {


    /**
     * Each map entry becomes one multipart part named by its key. JvmSuppressWildcards keeps the
     * map's value type exact in the Java signature, so the reflective parameter parsing sees h
     * rather than a wildcard.
     */
    @POST("/ev/follow/v1/push_stream/")
    @Multipart
    @Retry(1)
    @JvmSuppressWildcards
    fun pushStream(@PartMap params: Map<String, h>, @ExtraInfo extraInfo: Any) : Single<FollowPushStreamResponse>

    // 初始化语音评测接口
    @GET("/ev/follow/v1/init_stream/")
    @Retry(2)
    fun initPushStream(@Query("content") content: String, @Query("scene") scene: Int) : Single<FollowInitStreamResponse>
}
