/*
 * Declares the submit endpoint: submitSurvey posts a SubmitSurveyRequest to the submit_survey path
 * and emits one SubmitSurveyResponse as a Single. The context argument goes along as extra request
 * info, and the call carries Retry(2) for the network adapter.
 */
package com.edu.survery.api.manager

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.survey.SubmitSurveyRequest
import edu.drariza.survey.SubmitSurveyResponse
import io.reactivex.Single

interface ISubmitSurveyApi {

    companion object {

        fun create(): ISubmitSurveyApi {
            return ClassroomConfig2.get().networkExecutor.create(ISubmitSurveyApi::class.java)
        }
    }

    @POST("/classroom/courseware/survey/v1/submit_survey")
    @Retry(2)
    fun submitSurvey(
        @Body request: SubmitSurveyRequest,
        @ExtraInfo context: Any,
    ): Single<SubmitSurveyResponse>
}
