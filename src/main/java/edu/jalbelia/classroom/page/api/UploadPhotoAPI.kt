/*
 * Declares a POST for image uploads that returns a coroutine Deferred rather than an Rx type. It
 * carries Retry(times = 2), twice the retry count that the message APIs use.
 */
package edu.jalbelia.classroom.page.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.page.UploadImgRequest
import edu.drariza.page.UploadImgResponse
import kotlinx.coroutines.Deferred

interface UploadPhotoAPI {

    @POST("/classroom/courseware/page/v1/upload_img/")
    @Retry(times = 2)
    fun uploadPhotoAsync(@Body request: UploadImgRequest): Deferred<UploadImgResponse>
}
