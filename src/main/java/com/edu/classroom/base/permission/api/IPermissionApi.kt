/*
 * Declares the two POST endpoints that receive permission reports, each taking a request body and
 * returning an Observable of the response. Both are annotated @Retry(2) for the RxJava adapter's
 * retry handling. The named companion supplies getApi, which asks the configured networkExecutor
 * for an implementation each time it is called.
 */
package com.edu.classroom.base.permission.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.common.UpdateCameraAuthRequest
import edu.drariza.common.UpdateCameraAuthResponse
import edu.drariza.common.UpdateMicrophoneAuthRequest
import edu.drariza.common.UpdateMicrophoneAuthResponse
import io.reactivex.Observable

interface IPermissionApi {
    /**
     * 通知服务端   麦克风权限
     */
    @POST("/classroom/media/equipment/v2/update_microphone_auth/")
    @Retry(2)
    fun updateAudioAuth(
            @Body
            request: UpdateMicrophoneAuthRequest
    ): Observable<UpdateMicrophoneAuthResponse>

    /**
     * 通知服务端   相机权限
     */
    @POST("/classroom/media/equipment/v2/update_camera_auth/")
    @Retry(2)
    fun updateCameraAuth(
            @Body
            request: UpdateCameraAuthRequest
    ): Observable<UpdateCameraAuthResponse>

    companion object PermissionApiProvider {
        // Because this is the companion, Kotlin callers can write IPermissionApi.getApi().
        fun getApi(): IPermissionApi =
            ClassroomConfig2.get().networkExecutor.getService(IPermissionApi::class.java)
    }
}
