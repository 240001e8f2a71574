/*
 * Declares two live-room POST endpoints, one for the latest FSM and one for the latest user state.
 * Each sends a request body and emits a single response through an RxJava Single. Both carry
 * Retry(times = 1) for the project's RxJava adapter.
 */
package edu.jalbelia.classroom.message.repo.fetcher.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.message.GetLatestFsmRequest
import edu.drariza.message.GetLatestFsmResponse
import edu.drariza.message.GetLatestUserStateRequest
import edu.drariza.message.GetLatestUserStateResponse
import io.reactivex.Single

interface LiveMessageApi {

    @POST("/classroom/room/v1/get_latest_fsm/")
    @Retry(times = 1)
    fun getLatestFsm(@Body request: GetLatestFsmRequest) : Single<GetLatestFsmResponse>

    @POST("/classroom/room/v1/get_latest_user_state/")
    @Retry(times = 1)
    fun getLatestUserState(@Body request: GetLatestUserStateRequest) : Single<GetLatestUserStateResponse>

}
