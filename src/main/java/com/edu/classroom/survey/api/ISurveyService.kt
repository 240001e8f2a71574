/*
 * Declares the classroom survey HTTP calls: fetching a room's full survey record and submitting
 * one answer. Both are form-encoded POSTs that return an RxJava Single and are marked @Retry(1)
 * for the network adapter. Each also takes an opaque extraInfo object that is passed along with
 * the request.
 */
package com.edu.classroom.survey.api

import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface ISurveyService {

    /**
     *  获取问卷记录
     */
    @Retry(1)
    @FormUrlEncoded
    @POST("/ev/survey/v1/survey_full_record/")
    fun getSurveyRecord(
        @Field("room_id") roomId: String,
        @ExtraInfo extraInfo: Any
    ): Single<SurveyRecordResult>

    /**
     *  提交问卷
     */
    @Retry(1)
    @FormUrlEncoded
    @POST("/ev/survey/v1/survey_submit/")
    fun submitSurvey(
        @Field("room_id") roomId: String,
        @Field("survey_id") surveyId: String,
        @Field("survey_type") @SurveyType surveyType: Int,
        @Field("survey_option") surveyOption: Int,
        @ExtraInfo extraInfo: Any
    ): Single<SubmitSurveyResult>
}
