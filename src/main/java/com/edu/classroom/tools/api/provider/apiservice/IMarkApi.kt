/*
 * Declares the classroom mark HTTP endpoints as a retrofit-style interface. Each method POSTs its
 * request object as the body and returns an RxJava Single of the matching response type. getApi
 * builds an implementation from the network executor held by ClassroomConfig2, unless PatchProxy
 * supplies one.
 */
package com.edu.classroom.tools.api.provider.apiservice

import com.edu.classroom.base.config.ClassroomConfig2

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.mark.AddMarkRequest
import edu.drariza.mark.AddMarkResponse
import edu.drariza.mark.DeleteMarkRequest
import edu.drariza.mark.DeleteMarkResponse
import edu.drariza.mark.MarkListRequest
import edu.drariza.mark.MarkListResponse
import edu.drariza.mark.UploadMarkImgRequest
import edu.drariza.mark.UploadMarkImgResponse
import io.reactivex.Single

interface IMarkApi {
    @POST("/classroom/mark/v1/add_mark/")
    fun addMark(@Body request: AddMarkRequest): Single<AddMarkResponse>

    @POST("/classroom/mark/v1/mark_list/")
    fun fetchMarkList(@Body request: MarkListRequest): Single<MarkListResponse>

    @POST("/classroom/mark/v1/upload_mark_img/")
    fun uploadMarkImg(@Body request: UploadMarkImgRequest): Single<UploadMarkImgResponse>

    @POST("/classroom/mark/v1/delete_mark/")
    fun deleteMark(@Body request: DeleteMarkRequest): Single<DeleteMarkResponse>

    companion object {
        fun getApi(): IMarkApi {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 45229)
            if (result.isSupported) {
                return result.result as IMarkApi
            }
            // The executor's create builds the implementation from the POST and Body annotations
            // declared above.
            return ClassroomConfig2.get().networkExecutor.create(IMarkApi::class.java)
        }

        // This field has no @JvmField, so Java reaches it through a generated getter and setter on
        // the companion.
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
