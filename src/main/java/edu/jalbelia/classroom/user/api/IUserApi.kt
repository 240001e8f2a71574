/*
 * Declares Retrofit-style POST calls for a user's media equipment: reading it, opening or closing
 * one camera or one microphone, and changing beauty mode. Each call has its own request and
 * response type and returns an Observable. Callers obtain the implementation through the
 * companion's getApi, which looks it up in the container held by ClassroomConfig.
 */
package edu.jalbelia.classroom.user.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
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

/**
 * 提供用户相关接口
 */
interface IUserApi {

    @POST("/classroom/media/equipment/v2/get_user_equipment/")
    @Retry(2)
    fun queryEquipmentInfo(@Body request: GetUserEquipmentRequest): Observable<GetUserEquipmentResponse>

    /**
     * Camera calls are named openVideo and closeVideo, and microphone calls are named openAudio
     * and closeAudio. Each one posts to the matching open_one or close_one path.
     */
    @POST("/classroom/media/equipment/v2/open_one_camera/")
    @Retry(2)
    fun openVideo(@Body request: OpenOneCameraRequest): Observable<OpenOneCameraResponse>

    @POST("/classroom/media/equipment/v2/open_one_microphone/")
    @Retry(2)
    fun openAudio(@Body request: OpenOneMicrophoneRequest): Observable<OpenOneMicrophoneResponse>

    @POST("/classroom/media/equipment/v2/close_one_camera/")
    @Retry(2)
    fun closeVideo(@Body request: CloseOneCameraRequest): Observable<CloseOneCameraResponse>

    @POST("/classroom/media/equipment/v2/close_one_microphone/")
    @Retry(2)
    fun closeAudio(@Body request: CloseOneMicrophoneRequest): Observable<CloseOneMicrophoneResponse>

    @POST("/classroom/media/equipment/v2/update_beauty_mode/")
    @Retry(2)
    fun updateBeautyMode(@Body request: UpdateBeautyModeRequest): Observable<UpdateBeautyModeResponse>

    companion object {

        fun getApi():IUserApi{
            // The container is keyed by the interface class and is asked again on each call, so
            // callers get whatever instance it returns at that moment.
            return ClassroomConfig.get().container.get(IUserApi::class.java)
        }
    }

}
