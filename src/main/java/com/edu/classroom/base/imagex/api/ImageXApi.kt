/*
 * Declares a Retrofit-style service whose one POST call sends an upload-token request and emits
 * the parsed response once through an RxJava Single.
 */
package com.edu.classroom.base.imagex.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.common.GetImageXUploadTokenRequest
import edu.drariza.common.GetImageXUploadTokenResponse
import io.reactivex.Single

interface ImageXApi {
    @POST("/classroom/base/auth/v1/get_imageX_upload_token/")
    fun getImageToken(@Body request: GetImageXUploadTokenRequest): Single<GetImageXUploadTokenResponse>
}
