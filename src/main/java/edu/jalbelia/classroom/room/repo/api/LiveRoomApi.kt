/*
 * Declares the POST endpoints for entering and leaving a live classroom, each returning an RxJava
 * Single of its response and annotated with Retry count 2.
 */
package edu.jalbelia.classroom.room.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.room.EnterRoomRequest
import edu.drariza.room.EnterRoomResponse
import edu.drariza.room.ExitRoomRequest
import edu.drariza.room.ExitRoomResponse
import io.reactivex.Single

/**
 * Has no companion factory, unlike the interfaces that build themselves through ConfigHolder.
 */
interface LiveRoomApi {

  @Retry(count = 2)
  @POST(a = "/classroom/room/v1/enter_room/")
  fun enterClassroom(@Body req: EnterRoomRequest): Single<EnterRoomResponse>

  @Retry(count = 2)
  @POST(a = "/classroom/room/v1/exit_room/")
  fun exitClassroom(@Body req: ExitRoomRequest): Single<ExitRoomResponse>
}
