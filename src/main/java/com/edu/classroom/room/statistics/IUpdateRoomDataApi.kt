/*
 * Declares the upload call for room statistics data and a companion that builds the service from
 * the shared classroom network executor.
 */
package com.edu.classroom.room.statistics

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.room.RoomDataUploadRequest
import edu.drariza.room.RoomDataUploadResponse
import io.reactivex.Single

interface IUpdateRoomDataApi {

  companion object ApiHolder {
    /**
     * Asks the network executor for a service instance on every call; nothing is cached here.
     */
    fun getApi(): IUpdateRoomDataApi {
      return ClassroomConfig2.get().networkExecutor.getService(IUpdateRoomDataApi::class.java)
    }
  }

  @Retry(2)
  @POST("/classroom/tools/room_data/v1/upload/")
  fun uploadRoomData(@Body request: RoomDataUploadRequest): Single<RoomDataUploadResponse>
}
