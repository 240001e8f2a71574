/*
 * Retrofit service that posts a GetSeqIdRequest to the courseware board endpoint and returns the
 * reply as an RxJava Single.
 */
package com.edu.classroom.page.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.page.GetSeqIdRequest
import edu.drariza.page.GetSeqIdResponse
import io.reactivex.Single

interface IPageApi {
    @POST("/classroom/courseware/board/v1/get_seq_id/")
    fun getSequenceId(@Body request: GetSeqIdRequest): Single<GetSeqIdResponse>
}
