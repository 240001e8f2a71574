/*
 * Maps one call onto the same get_exam_info path that ExamService uses, but parses the reply as
 * FollowWechatTaskResponse. The same endpoint can therefore be read through two response types.
 */
package com.edu.android.daliketang.exam.provider.apiservice

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.exam.entity.FollowWechatTaskResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface QuestionService {

    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/exam/v1/get_exam_info/")
    fun getFollowWechatTask(@Field("examination_id") examinationId: String): Single<FollowWechatTaskResponse>
}
