/*
 * Declares two POST endpoints for room data, each returning an RxJava Single and marked @Retry(1).
 * The strategy lookup sends its request as the body and the classroom version as a query
 * parameter. The preload room list takes no parameters.
 */
package com.edu.android.daliketang.teach.repo

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.teach.entity.RoomListResponse
import com.edu.android.daliketang.teach.entity.RoomV1GetStrategyRequest
import com.edu.android.daliketang.teach.entity.RoomV1GetStrategyResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface EVRoomApi {
  @POST("/ev/room/v1/get_strategy")
  @Retry(1)
  fun getRoomStrategy(@Body request: RoomV1GetStrategyRequest, @Query("classroom_version") version: String): Single<RoomV1GetStrategyResponse>

  @POST("/ev/room/v1/preload_room_list")
  @Retry(1)
  fun preloadRoomList(): Single<RoomListResponse>
}
