/*
 * Retrofit-style call that POSTs an UploadRequest body to the device-detect upload path and emits
 * one UploadResponse as an RxJava Single.
 */
package com.edu.classroom.devicedetect.api.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.devicedetect.UploadRequest
import edu.drariza.devicedetect.UploadResponse
import io.reactivex.Single

interface DeviceDetectApi {
    @POST("/classroom/media/detect/v1/upload/")
    @Retry(3)
    fun uploadDeviceDetectData(@Body request: UploadRequest): Single<UploadResponse>
}
