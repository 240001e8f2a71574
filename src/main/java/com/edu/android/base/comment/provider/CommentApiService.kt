/*
 * Declares the HTTP endpoints that submit an evaluation and that fetch evaluation configuration,
 * homework notify info and a user's evaluation record. Every method is a POST that returns an
 * RxJava Single and carries @Retry(2). The submit call sends a JSON body, while the other four
 * send form-url-encoded fields.
 */
package com.edu.android.base.comment.provider

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.android.base.comment.bean.EvaluationTimeStageType
import com.edu.android.base.comment.bean.HomeworkNotifyInfoResponse
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface CommentApiService {

  /**
   * The request object is serialized into the body and sent with the fixed ReqFormat header; no
   * other method here sets a header.
   */
  @Retry(2)
  @POST("/ev/evaluation/v3/submit_evaluation/")
  @Headers("ReqFormat: 1")
  fun submitCommentV3(
      @Body submitCommentRequest: SubmitCommentRequestV3
  ): Single<BaseResponse>

  @FormUrlEncoded
  @Retry(2)
  @POST("/ev/evaluation/v3/get_keci_config/")
  fun getKeciCommentConfig(@Field("keci_id") keci_id: String,
    @Field("time_stage") @EvaluationTimeStageType time_stage: Int,
    @Field("current_keshi_type") current_keshi_type: Int): Single<KeciConfigResponseV3>

  @FormUrlEncoded
  @Retry(2)
  @POST("/ev/evaluation/v3/get_express_config/")
  fun getExpressCommentConfig(@Field("express_id") express_id: String): Single<Any>

  @FormUrlEncoded
  @Retry(2)
  @POST("/ev/mine/v1/keci_homework_notify/")
  fun getHomeworkNotifyInfo(@Field("keci_id") keciId: String,
    @Field("xiaoban_id") xiaobanId: String,
    @Field("tutor_id") tutorId: String): Single<HomeworkNotifyInfoResponse>

  @FormUrlEncoded
  @Retry(2)
  @POST("/ev/evaluation/v3/get_user_evaluation_record/")
  fun getCommentRecord(@Field("evaluation_instance_id") evaluationId: String,
      @Field("evaluation_type") evaluation_type: Int): Single<UserEvaluationRecordResponse>
}
