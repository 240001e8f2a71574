/*
 * Retrofit service for user info and per-user equipment control. Each method posts its request
 * body to a fixed path and carries @Retry(2). User info comes back as a Single, while microphone
 * and camera open/close, the equipment query and beauty mode updates return Observables. Callers
 * reach the service through the api property of the companion object.
 */
package com.edu.classroom.user.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.room.GetUserInfoRequest
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.user.CloseOneCameraRequest
import edu.drariza.user.CloseOneCameraResponse
import edu.drariza.user.CloseOneMicrophoneRequest
import edu.drariza.user.CloseOneMicrophoneResponse
import edu.drariza.user.GetUserEquipmentRequest
import edu.drariza.user.GetUserEquipmentResponse
import edu.drariza.user.OpenOneCameraRequest
import edu.drariza.user.OpenOneCameraResponse
import edu.drariza.user.OpenOneMicrophoneRequest
import edu.drariza.user.OpenOneMicrophoneResponse
import edu.drariza.user.UpdateBeautyModeRequest
import edu.drariza.user.UpdateBeautyModeResponse
import io.reactivex.Observable
import io.reactivex.Single

interface IUserApi {

  @Retry(2)
  @POST("/classroom/room/v1/mget_user_info/")
  fun getUserInfoList(@Body request: GetUserInfoRequest): Single<GetUserInfoResponse>

  /**
   * Microphone calls are named openAudio/closeAudio and camera calls openVideo/closeVideo,
   * although their paths say microphone and camera.
   */
  @Retry(2)
  @POST("/classroom/media/equipment/v2/open_one_microphone/")
  fun openAudio(
      @Body request: OpenOneMicrophoneRequest
  ): Observable<OpenOneMicrophoneResponse>

  @Retry(2)
  @POST("/classroom/media/equipment/v2/close_one_microphone/")
  fun closeAudio(
      @Body request: CloseOneMicrophoneRequest
  ): Observable<CloseOneMicrophoneResponse>

  @Retry(2)
  @POST("/classroom/media/equipment/v2/open_one_camera/")
  fun openVideo(@Body request: OpenOneCameraRequest): Observable<OpenOneCameraResponse>

  @Retry(2)
  @POST("/classroom/media/equipment/v2/close_one_camera/")
  fun closeVideo(@Body request: CloseOneCameraRequest): Observable<CloseOneCameraResponse>

  @Retry(2)
  @POST("/classroom/media/equipment/v2/get_user_equipment/")
  fun queryEquipmentInfo(@Body request: GetUserEquipmentRequest):
          Observable<GetUserEquipmentResponse>

  @Retry(2)
  @POST("/classroom/media/equipment/v2/update_beauty_mode/")
  fun updateBeautyMode(@Body request: UpdateBeautyModeRequest): Observable<UpdateBeautyModeResponse>

  companion object {
    // A getter, not a stored value: every read of api goes through ClassroomConfig2.get() at that
    // moment and asks its network executor for the service again.
    val api: IUserApi
      get() = ClassroomConfig2.get().networkExecutor.getService(IUserApi::class.java)
  }
}
