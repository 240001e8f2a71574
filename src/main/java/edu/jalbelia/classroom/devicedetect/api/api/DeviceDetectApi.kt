/*
 * Declares a single POST endpoint that sends an UploadRequest body of device detection data and
 * emits the server's UploadResponse as an RxJava Single, with @Retry(3) applied.
 */
package edu.jalbelia.classroom.devicedetect.api.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.devicedetect.UploadRequest
import edu.drariza.devicedetect.UploadResponse
import io.reactivex.Single

interface DeviceDetectApi {

    /**
     * 上报设备检测数据
     */
    @POST("/classroom/media/detect/v1/upload/")
    @Retry(3)
    fun uploadDeviceDetectData(@Body request: UploadRequest):Single<UploadResponse>
}
