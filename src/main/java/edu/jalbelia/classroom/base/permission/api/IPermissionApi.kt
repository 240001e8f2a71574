/*
 * Declares POST endpoints that update microphone and camera authorization, each returning an
 * RxJava Observable of its typed response and marked with Retry(2) for the project's RxJava2
 * adapter. Callers get an implementation through the companion's api property, which asks the
 * configured Retrofit instance to create this interface.
 */
package edu.jalbelia.classroom.base.permission.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.common.UpdateCameraAuthRequest
import edu.drariza.common.UpdateCameraAuthResponse
import edu.drariza.common.UpdateMicrophoneAuthRequest
import edu.drariza.common.UpdateMicrophoneAuthResponse
import io.reactivex.Observable

interface IPermissionApi {
    @POST("/classroom/media/equipment/v2/update_microphone_auth/")
    @Retry(2)
    fun updateAudioAuth(@Body body: UpdateMicrophoneAuthRequest): Observable<UpdateMicrophoneAuthResponse>

    @POST("/classroom/media/equipment/v2/update_camera_auth/")
    @Retry(2)
    fun updateCameraAuth(@Body body: UpdateCameraAuthRequest): Observable<UpdateCameraAuthResponse>

    companion object {
        // A getter, so create runs on every read rather than being cached, and
        // ClassroomConfig.get() must already be set up.
        val api: IPermissionApi get() = ClassroomConfig.get().retrofitConfig.create(IPermissionApi::class.java)
    }
}
