package com.edu.classroom.comment.api.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.comment.api.entity.HomeworkNotifyResponse
import com.edu.classroom.comment.api.provider.CommentSubmitRequest
import com.edu.classroom.comment.api.provider.ExpressCommentConfigResponse
import com.edu.classroom.comment.api.provider.KeciConfigResponseV3
import com.edu.classroom.comment.api.provider.UserEvaluationRecordResponse
import io.reactivex.Single

/**
 * 教学互动后台交互的 API Service， 包括评价等
 * */
interface CommentApiService {

    /**
     * 获取可用的评价配置接口
     * */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/evaluation/v3/get_keci_config/")
    fun getKeciCommentConfig(@Field("keci_id") keci: String): Single<KeciConfigResponseV3>

    /**
     * 获取用户评价记录接口
     * */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/evaluation/v3/get_user_evaluation_record/")
    fun getCommentRecord(@Field("evaluation_instance_id") instance: String,
                         @Field("evaluation_type") type: Int): Single<UserEvaluationRecordResponse>

    /**
     * 提交评价接口
     * */
    @Retry(2)
    @POST("/ev/evaluation/v3/submit_evaluation/")
    @Headers("ReqFormat: 1")
    fun submitCommentV3(@Body request: CommentSubmitRequest): Single<BaseResponse>

    /**
     * 拉取配置
     * @param expressId 快速点评 id
     * @return 快速点评配置
     * */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/evaluation/v3/get_express_config/")
    fun getExpressCommentConfig(@Field("express_id") expressId: String): Single<ExpressCommentConfigResponse>


    /**
     * 拉取课次作业通知信息
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/mine/v1/keci_homework_notify/")
    fun getHomeworkNotifyInfo(@Field("keci_id") keciId:String,
                              @Field("xiaoban_id") xiaobanId: String,
                              @Field("tutor_id") tutorId:String): Single<HomeworkNotifyResponse>
}
