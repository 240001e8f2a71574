/*
 * Declares four POST endpoints for classroom marks: uploading a mark image, adding, listing and
 * deleting marks. Each endpoint sends its request object as the body and yields one response as an
 * RxJava Single. getApi builds an implementation through the API factory from ClassroomConfig,
 * unless a patch answers through PatchProxy first.
 */
package edu.jalbelia.classroom.tools.api.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.config.ClassroomConfig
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

    @POST("/classroom/mark/v1/upload_mark_img/")
    fun uploadMarkImg(
        @Body
        request: UploadMarkImgRequest
    ): Single<UploadMarkImgResponse>

    @POST("/classroom/mark/v1/add_mark/")
    fun addMark(@Body request: AddMarkRequest): Single<AddMarkResponse>

    /**
     * The list is fetched with POST, so the query travels in the request body rather than the URL.
     */
    @POST("/classroom/mark/v1/mark_list/")
    fun fetchMarkList(@Body request: MarkListRequest): Single<MarkListResponse>

    @POST("/classroom/mark/v1/delete_mark/")
    fun deleteMark(@Body request: DeleteMarkRequest): Single<DeleteMarkResponse>

    companion object {
        // Unlike the view's field, this one has no @JvmField, so Java sees it through accessors.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Calls the factory on each invocation. Callers that want one instance should keep the
        // returned value.
        fun getApi(): IMarkApi {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32954)
            if (result.isSupported) return result.result as IMarkApi
            return ClassroomConfig.ConfigHolder
                .getInstance()
                .getApiFactory()
                .create(IMarkApi::class.java)
        }
    }
}
