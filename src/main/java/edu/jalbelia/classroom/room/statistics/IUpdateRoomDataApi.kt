/*
 * Declares a single POST endpoint that uploads room data and returns an RxJava Single. The
 * endpoint is annotated with Retry count 2.
 */
package edu.jalbelia.classroom.room.statistics

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.config.ConfigHolder
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.room.RoomDataUploadRequest
import edu.drariza.room.RoomDataUploadResponse
import io.reactivex.Single

interface IUpdateRoomDataApi {

  companion object {
    /**
     * Builds the implementation through the network config held by ConfigHolder on each call.
     */
    fun getRoomDataApi(): IUpdateRoomDataApi {
      return ConfigHolder.getInstance().getNetworkConfig().createApi(IUpdateRoomDataApi::class.java)
    }
  }

  @POST(a = "/classroom/tools/room_data/v1/upload/")
  @Retry(count = 2)
  fun uploadRoomData(@Body request: RoomDataUploadRequest): Single<RoomDataUploadResponse>
}
