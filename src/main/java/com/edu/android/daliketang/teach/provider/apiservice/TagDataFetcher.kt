/*
 * Declares three POST endpoints, each tagged @Retry(2). They add a mark for a course page as form
 * fields, upload a mark's image as a multipart body, and delete marks, each returning an RxJava
 * Single.
 */
package com.edu.android.daliketang.teach.provider.apiservice

import com.bytedance.retrofit2.d.e
import com.bytedance.retrofit2.d.i
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.edu.android.daliketang.teach.entity.TagInfo
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface TagDataFetcher {
    /**
     * The page image is sent by its URL, and duration is sent as mark_time.
     */
    @Retry(2)
    @POST("/ev/mark/v1/add/")
    @FormUrlEncoded
    fun addTagInfo(
        @Field("keshi_id") courseId: String,
        @Field("page_id") pageId: String,
        @Field("page_url") imgUrl: String,
        @Field("mark_time") duration: Long
    ): Single<TagInfo>

    @Retry(2)
    @POST("/ev/mark/v1/upload_image/")
    @Multipart
    fun uploadTagImg(
        @Part("keshi_id") courseId: i,
        @Part("mark_id") markId: i,
        @Part("data") photo: e
    ): Single<TagInfo>

    /**
     * The whole ids array is bound to the single mark_id field name.
     */
    @Retry(2)
    @POST("/ev/mark/v1/delete/")
    @FormUrlEncoded
    fun deleteTagInfo(
        @Field("keshi_id") courseId: String,
        @Field("mark_id") ids: Array<String>
    ): Single<BaseResponse>
}
