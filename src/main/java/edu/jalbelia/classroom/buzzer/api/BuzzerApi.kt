/*
 * Declares one POST call that sends an AnswerBuzzerRequest to the answer_buzzer path and returns
 * the response as a Single, marked @Retry(maxTry = 1).
 */
package edu.jalbelia.classroom.buzzer.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.buzzer.AnswerBuzzerRequest
import edu.drariza.buzzer.AnswerBuzzerResponse
import io.reactivex.Single

interface BuzzerApi {
    @POST(a = "/classroom/tools/buzzer/v1/answer_buzzer/")
    @Retry(maxTry = 1)
    fun submitBuzzer(
        @Body
        request: AnswerBuzzerRequest,
    ): Single<AnswerBuzzerResponse>
}
