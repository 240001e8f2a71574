/*
 * Declares the two live-classroom room calls, enter and exit, as POST endpoints; each sends its
 * request object as the body and hands back a Single carrying the matching response.
 */
package com.edu.classroom.room.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.room.EnterRoomRequest
import edu.drariza.room.EnterRoomResponse
import edu.drariza.room.ExitRoomRequest
import edu.drariza.room.ExitRoomResponse
import io.reactivex.Single

interface LiveRoomApi {

  @Retry(2)
  @POST("/classroom/room/v1/enter_room/")
  fun enterClassroom(@Body request: EnterRoomRequest): Single<EnterRoomResponse>

  @Retry(2)
  @POST("/classroom/room/v1/exit_room/")
  fun exitClassroom(@Body request: ExitRoomRequest): Single<ExitRoomResponse>
}
