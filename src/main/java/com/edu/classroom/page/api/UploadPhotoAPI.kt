/*
 * Retrofit service that uploads an image, handing callers a coroutine Deferred to await for the
 * response.
 */
package com.edu.classroom.page.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.page.UploadImgRequest
import edu.drariza.page.UploadImgResponse
import kotlinx.coroutines.Deferred

interface UploadPhotoAPI {
    /**
     * This Retry annotation comes from the network adapter package and takes the argument 2.
     */
    @Retry(2)
    @POST("/classroom/courseware/page/v1/upload_img/")
    fun uploadPhotoAsync(@Body request: UploadImgRequest): Deferred<UploadImgResponse>
}
