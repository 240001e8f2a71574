/*
 * Declares the endpoint that posts a SurveyFullRecordRequest to the survey full-record path and
 * returns the response as an RxJava Single. create asks the networkExecutor held by
 * ClassroomConfig2.get() for an implementation each time it is called.
 */
package com.edu.survery.api.manager

import com.edu.classroom.base.config.ClassroomConfig2

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.survey.SurveyFullRecordRequest
import edu.drariza.survey.SurveyFullRecordResponse
import io.reactivex.Single

interface IFullSurveyRecordApi {

    companion object {

        fun create(): IFullSurveyRecordApi {
            return ClassroomConfig2.get().networkExecutor.create(IFullSurveyRecordApi::class.java)
        }
    }

    @POST("/classroom/courseware/survey/v1/survey_full_record")
    @Retry(2)
    fun getFullSurveyRecord(
        @Body request: SurveyFullRecordRequest,
        @ExtraInfo context: Any,
    ): Single<SurveyFullRecordResponse>
}
