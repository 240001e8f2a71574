/*
 * Declares the buzzer answer call: a POSTed AnswerBuzzerRequest that yields a Single of
 * AnswerBuzzerResponse, marked with Retry(1).
 */
package com.edu.classroom.buzzer.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.buzzer.AnswerBuzzerRequest
import edu.drariza.buzzer.AnswerBuzzerResponse
import io.reactivex.Single

/**
 * 抢答器相关的api
 */
interface BuzzerApi {

    @POST("/classroom/tools/buzzer/v1/answer_buzzer/")
    @Retry(1)
    fun submitBuzzer(@Body request: AnswerBuzzerRequest): Single<AnswerBuzzerResponse>
}
