/*
 * Declares the photo search HTTP endpoints as annotated methods that the Retrofit-style client
 * turns into POST requests. Search, feedback and upload auth return RxJava Single results. Both
 * oral calculation calls return coroutine Deferred results and carry @Retry(2).
 */
package com.edu.android.photosearch.base.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.android.photosearch.base.model.FeedBackType
import com.edu.android.photosearch.base.model.ImageSearchQuestionResponse
import com.edu.android.photosearch.base.model.OralCalResponse
import com.edu.android.photosearch.base.model.SubmitOralCalRequest
import com.edu.android.photosearch.base.model.UploadAuthResponse

import io.reactivex.Single

import kotlinx.coroutines.Deferred

interface PhotoSearchFetcher {
    @FormUrlEncoded
    @POST("/ev/mine/v1/image_search_question/")
    fun searchImageQuestion(
        @Field("image_uri") imageUri: String,
        @Field("is_example") isExample: Boolean
    ): Single<ImageSearchQuestionResponse>

    @FormUrlEncoded
    @POST("/ev/mine/v1/image_search_feedback/")
    fun submitImageSearchFeedBack(
        @Field("search_id") searchId: Long,
        @FeedBackType
        @Field("feedback_type") feedbackType: Int,
        @Field("search_item_id") searchItemId: Long,
        @Field("search_correct_id") searchCorrectId: Long
    ): Single<BaseResponse>

    @FormUrlEncoded
    @POST("/ev/mine/v1/get_oral_cal/")
    @Retry(2)
    fun getOralCalc(
        @Field("search_id") searchId: String, @Field("cursor") cursor: Int
    ): Deferred<OralCalResponse>

    @POST("/ev/mine/v1/get_upload_auth/")
    fun getUploadAuth(): Single<UploadAuthResponse>

    @Headers("ReqFormat: 1")
    @POST("/ev/mine/v1/submit_oral_cal/")
    @Retry(2)
    fun submitOralCalc(
        @Body request: SubmitOralCalRequest
    ): Deferred<BaseResponse>

}
