/*
 * Declares the POST endpoints used during live class to pull the latest state machine, user state
 * and group state. Each takes a request body, returns one Rx response and is marked @Retry(1).
 */
package com.edu.classroom.message.repo.fetcher.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.common.GetGroupStateRequest
import edu.drariza.common.GetGroupStateResponse
import edu.drariza.message.GetLatestFsmRequest
import edu.drariza.message.GetLatestFsmResponse
import edu.drariza.message.GetLatestUserStateRequest
import edu.drariza.message.GetLatestUserStateResponse
import io.reactivex.Single

interface LiveMessageApi {
    @POST("/classroom/room/v1/get_latest_fsm/")
    @Retry(1)
    fun getLatestFsm(
            @Body getLatestFsmResponse: GetLatestFsmRequest
    ): Single<GetLatestFsmResponse>

    @POST("/classroom/room/v1/get_latest_user_state/")
    @Retry(1)
    fun getLatestUserState(
            @Body getLatestUserStateRequest: GetLatestUserStateRequest
    ): Single<GetLatestUserStateResponse>


    /**
     * Unlike the other two, this path sits under the base group_user service instead of room.
     */
    @POST("/classroom/base/group_user/v1/get_group_state/")
    @Retry(1)
    fun getLatestGroupState(
        @Body request: GetGroupStateRequest
    ): Single<GetGroupStateResponse>
}
