/*
 * Declares two POST endpoints for lesson evaluations, each returning an RxJava `Single` and marked
 * `@Retry(2)`. `getCommentInfo` fetches the user's existing evaluation from three form-encoded
 * ids. `submitComment` sends a `CommentSubmitRequest` as the request body with an extra
 * `ReqFormat` header.
 */
package com.edu.android.daliketang.comment.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.comment.provider.CommentInfo
import com.edu.android.daliketang.comment.provider.CommentSubmitRequest
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface CommentApiService {

    @Retry(2)
    @POST("/ev/evaluation/v1/get_user_evaluation/")
    @FormUrlEncoded
    fun getCommentInfo(
            @Field("keshi_id") keshiId: String,
            @Field("banke_id") bankeId: String,
            @Field("keci_id") keciId: String
    ): Single<CommentInfo>

    /**
     * Unlike `getCommentInfo`, the data goes in the request body rather than in form fields.
     */
    @Retry(2)
    @POST("/ev/evaluation/v1/submit_keshi_evaluation/")
    @Headers("ReqFormat: 1")
    fun submitComment(
            @Body req: CommentSubmitRequest
    ): Single<BaseResponse>
}
