/*
 * Declares three POST calls for marks that are scoped by keshi_id: one uploads an image for a
 * mark, one deletes marks and one adds a mark for a page. Each returns a Single and is annotated
 * @Retry(2).
 */
package com.edu.classroom.teach.provider.apiservice

import com.bytedance.retrofit2.d.e
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.edu.classroom.base.network.ApiResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.teach.entity.TagInfo2
import io.reactivex.Single

interface TagDataFetcher {
    /**
     * This is the only multipart call, so keshi_id, mark_id and data go as parts rather than form
     * fields.
     */
    @Retry(2)
    @Multipart
    @POST("/ev/mark/v1/upload_image/")
    fun uploadTagImg(
        @Part("keshi_id") keshiId: com.bytedance.retrofit2.d.i,
        @Part("mark_id") markId: com.bytedance.retrofit2.d.i,
        @Part("data") data: e
    ): Single<TagInfo2>

    /**
     * mark_id takes an array, so one request can name several marks; the result is a generic
     * ApiResponse rather than tag info.
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/mark/v1/delete/")
    fun deleteTagInfo(
        @Field("keshi_id") keshiId: String,
        @Field("mark_id") markId: Array<String>
    ): Single<ApiResponse>

    /**
     * The mark is tied to a page id and page URL plus a Long mark time, and the created TagInfo2
     * is returned.
     */
    @Retry(2)
    @FormUrlEncoded
    @POST(value = "/ev/mark/v1/add/")
    fun addTagInfo(
        @Field("keshi_id") keshiId: String,
        @Field("page_id") pageId: String,
        @Field("page_url") pageUrl: String,
        @Field("mark_time") markTime: Long
    ): Single<TagInfo2>
}
